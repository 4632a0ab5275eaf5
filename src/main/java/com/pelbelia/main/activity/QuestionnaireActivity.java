/*
 * Asks the user for a sex choice and one to three video types, then submits them and closes.
 * main() loads the types from the server and appends one inflated row per type to ll_root, tagging
 * each row with its id. Tapping a row toggles it, keeping the selected counter and the mSelect id
 * list in step. The submit button sends sex plus a comma-joined id string. The back key is
 * swallowed, so submitting is the only way out of this screen shown here.
 */
package com.pelbelia.main.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VideoTypeBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷
 */
public class QuestionnaireActivity extends AbsActivity implements View.OnClickListener {
    private LinearLayout ll_root;
    private LinearLayout ll_nan;
    private LinearLayout ll_nv;
    private ImageView imgv_nan;
    private ImageView imgv_nv;
    /**
     * 1 while ll_nan is chosen and 2 while ll_nv is chosen; 1 is the default to match the
     * preselected views.
     */
    private int sex = 1;
    private List<VideoTypeBean> mList;
    private List<String> mSelect;
    private TextView tv_submit;
    /**
     * Counts the selected rows and caps them at 3; it is raised and lowered together with mSelect.
     */
    private int selected = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    protected void main() {
        ll_nan = findViewById(R.id.ll_nan);
        ll_nv = findViewById(R.id.ll_nv);
        ll_root = findViewById(R.id.ll_root);
        tv_submit = findViewById(R.id.tv_submit);
        imgv_nan = findViewById(R.id.imgv_nan);
        imgv_nv = findViewById(R.id.imgv_nv);
        ll_nan.setOnClickListener(this);
        ll_nv.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Marks the first option as chosen so the views match the default sex of 1.
        ll_nan.setSelected(true);
        imgv_nan.setSelected(true);
        mList = new ArrayList<>();
        mSelect = new ArrayList<>();
        MainHttpUtil.getVideoTypeList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    for (int i = 0; i < info.length; i++) {
                        JSONObject jsonObject = JSON.parseObject(info[i]);
                        VideoTypeBean bean = new VideoTypeBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setName(jsonObject.getString("name"));
                        mList.add(bean);
                        // Each row carries its type id as its tag, and that tag is what gets added
                        // to mSelect.
                        ll_root.addView(getView(jsonObject.getString("id"), jsonObject.getString("name")));
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == ll_nan) {
            sex = 1;
            ll_nan.setSelected(true);
            ll_nv.setSelected(false);
            imgv_nan.setSelected(true);
            imgv_nv.setSelected(false);
        } else if (v == ll_nv) {
            sex = 2;
            ll_nan.setSelected(false);
            ll_nv.setSelected(true);
            imgv_nan.setSelected(false);
            imgv_nv.setSelected(true);
        } else if (v == tv_submit) {
            // At least one type is required, which also keeps the trailing-comma removal below
            // from running on an empty builder.
            if (mSelect.size() < 1) {
                ToastUtil.show("最少选择一个常看的类型");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : mSelect) {
                stringBuilder.append(s);
                stringBuilder.append(",");
            }
            // Removes the last separator, for example ids "3" and "7" build "3,7," and become
            // "3,7".
            String ids = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
            MainHttpUtil.submitQuestion(sex, ids, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {


                }
            });
            // The screen closes right after the request is started, not in its empty callback.
            finish();
        }
    }

    private View getView(String id, String name) {
        final View view = LayoutInflater.from(this).inflate(R.layout.view_question_item, null);
        view.setTag(id);
        final LinearLayout ll_item = view.findViewById(R.id.ll_item);
        final ImageView imgv_item = view.findViewById(R.id.imgv_item);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(name);
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected row is always deselected. An unselected row is selected only while
                // fewer than 3 are chosen. At exactly 3, a tap on an unselected row just shows the
                // limit toast.
                if (ll_item.isSelected()) {
                    ll_item.setSelected(false);
                    imgv_item.setSelected(false);
                    selected--;
                    // getTag() returns an Object, so this removes the id by equality rather than
                    // by index.
                    mSelect.remove(view.getTag());
                } else if (!ll_item.isSelected() && selected < 3) {
                    selected++;
                    ll_item.setSelected(true);
                    imgv_item.setSelected(true);
                    mSelect.add((String) view.getTag());
                } else if(selected==3){
                    ToastUtil.show("最多选择3个");
                }
            }
        });
        return view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed before it reaches the activity, so back never closes
        // this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
