/*
 * Lets the user pick a freight template and returns it to the caller. main sets the tap handler
 * first, then requests the templates. On success, each JSON string is parsed, stored in mList, and
 * its name is shown in a simple list. Tapping a row returns that row's id and name as FreeId and
 * FreeName with RESULT_OK, then finishes.
 */
package com.pelbelia.main.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择运费模板，返回 FreeId 和 FreeName
 */
public class FreightTemplateActivity extends AbsActivity {

    private ListView listView;
    /**
     * Holds the parsed templates in the same order as the displayed names, so one list position
     * indexes both.
     */
    private List<JSONObject> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_freight_template;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("FreeId", mList.get(position).getString("id"));
            data.putExtra("FreeName", mList.get(position).getString("name"));
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        MainHttpUtil.getFreightTemplate(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code only shows a toast; the list stays empty and nothing is returned.
                if (code == 0) {
                    List<String> names = new ArrayList<>();
                    for (String s : info) {
                        JSONObject obj = JSON.parseObject(s);
                        mList.add(obj);
                        names.add(obj.getString("name"));
                    }
                    // The adapter is set once, after every row has been parsed.
                    listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
