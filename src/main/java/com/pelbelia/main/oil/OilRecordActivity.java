/*
 * Shows a paged list of fueling records. main sets up a CommonRefreshView with a vertical layout,
 * an empty-state layout and a DataHelper. The helper's loadData asks MainHttpUtil.getOilRecord for
 * page p, processData turns the returned strings into OilRecordBean objects, and RecordAdapter
 * binds each bean to one row. The refresh and load-more callbacks do nothing here.
 */
package com.pelbelia.main.oil;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 加油记录
 */
public class OilRecordActivity extends AbsActivity implements View.OnClickListener {

    private CommonRefreshView refreshView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oil_record;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The helper captures this adapter, so getAdapter returns the same instance on every call.
        RecordAdapter adapter = new RecordAdapter();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<OilRecordBean>() {
            @Override
            public RefreshAdapter<OilRecordBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getOilRecord(p, callback);
            }

            @Override
            public List<OilRecordBean> processData(String[] info) {
                // Arrays.toString joins the items as "[a, b]". When each item is the text of a
                // JSON object, the result is a JSON array that fastjson can parse. For example,
                // the single item {"money":"5"} becomes [{"money":"5"}].
                return JSON.parseArray(Arrays.toString(info), OilRecordBean.class);
            }

            @Override
            public void onRefreshSuccess(List<OilRecordBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<OilRecordBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Runs last, once the layout manager, the empty layout and the helper are all set.
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * fastjson fills these fields by name, and every value is kept as a string.
     */
    public static class OilRecordBean {
        public String gasName;
        public String oilNo;
        public String money;
        public String addtime;
    }

    private class RecordAdapter extends RefreshAdapter<OilRecordBean> {

        RecordAdapter() {
            super(OilRecordActivity.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
            // Views are looked up again on every bind rather than cached.
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_oil_record, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Name and grade share one text, separated by two spaces. For example, gasName A with
            // oilNo 92# shows "A  92#", and money 300 shows "¥300".
            OilRecordBean bean = mList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bean.gasName + "  " + bean.oilNo);
            ((TextView) holder.itemView.findViewById(R.id.tv_money)).setText("¥" + bean.money);
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(bean.addtime);
        }
    }
}
