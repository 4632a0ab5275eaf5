/*
 * Shows union merchants in a paged list under a horizontal category bar, with links to the
 * activity list and the review screen. Categories come from AppTypeConfig's cached text. When that
 * text is too short, they are fetched first, written back to the cache, and then shown. Choosing a
 * category stores its id in mTypeId and restarts the list, and every page request reads that id.
 * Tapping a merchant opens its detail screen by id.
 */
package com.pelbelia.main.activity.union;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.UnionTypeAdapter;
import com.pelbelia.main.bean.MainHomeCityBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 联盟商家首页：分类和商家列表
 */
public class UnionMerchantActivity extends AbsActivity implements OnItemClickListener<MainHomeCityBean> {

    private RecyclerView rv_type;
    private CommonRefreshView refreshView;
    /**
     * The current category id, empty at start, is sent with every merchant page request.
     */
    private String mTypeId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_merchant;
    }

    @Override
    protected void main() {
        rv_type = findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A cached text longer than 1 character is used directly. Otherwise the categories are
        // fetched and initType runs from the callback, so the bar can appear after the merchant
        // list has started loading.
        if (AppTypeConfig.getSerCats().length() > 1) {
            initType();
        } else {
            CommonHttpUtil.getO2OType(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The reply elements are joined into one bracketed JSON array text before
                        // caching, which is the form initType parses back with JSON.parseArray.
                        AppTypeConfig.writeSerCats(Arrays.toString(info));
                        initType();
                    }
                }
            });
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        MerchantAdapter adapter = new MerchantAdapter(mContext);
        adapter.setOnItemClickListener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MainHomeCityBean>() {
            @Override
            public RefreshAdapter<MainHomeCityBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getUnionMerchantList(mTypeId, p, callback);
            }

            @Override
            public List<MainHomeCityBean> processData(String[] info) {
                // The String[] page is joined into one JSON array text and parsed into merchant
                // beans.
                return JSON.parseArray(Arrays.toString(info), MainHomeCityBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MainHomeCityBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<MainHomeCityBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The first page loads right away with the empty category id, whether or not the category
        // bar is ready.
        refreshView.initData();
        findViewById(R.id.tv_act).setOnClickListener(v -> startActivity(new Intent(mContext, ActListActivity.class)));
        findViewById(R.id.tv_eva).setOnClickListener(v -> startActivity(new Intent(mContext, UnionEvaActivity.class)));
    }

    /**
     * 分类，首项为“全部”
     */
    private void initType() {
        // Builds the category rows as maps with management_id, management_name and is_select. The
        // leading entry has an empty id and is_select 1, so it starts selected; each cached
        // category follows with is_select 0. For example, a cache holding two categories gives
        // three rows, the first being the all entry.
        List<Map> types = new ArrayList<>();
        Map all = new ArrayMap<>();
        all.put("management_id", "");
        all.put("management_name", "全部");
        all.put("is_select", 1);
        types.add(all);
        // The cached text is parsed again on each call; entries read here need management_id and
        // management_name fields.
        JSONArray array = JSON.parseArray(AppTypeConfig.getSerCats());
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Map type = new ArrayMap<>();
            type.put("management_id", obj.getString("management_id"));
            type.put("management_name", obj.getString("management_name"));
            type.put("is_select", 0);
            types.add(type);
        }
        UnionTypeAdapter adapter = new UnionTypeAdapter(mContext, types);
        // Selecting a category stores its id and restarts the merchant list from the first page.
        adapter.setUnionTypeOnClick(type -> {
            mTypeId = type;
            refreshView.initData();
        });
        rv_type.setAdapter(adapter);
    }

    @Override
    public void onItemClick(MainHomeCityBean bean, int position) {
        // The merchant id goes under the "merchantId" extra.
        Intent intent = new Intent(mContext, MerchantDetailsActivity.class);
        intent.putExtra("merchantId", bean.id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(MainHomeCityBean bean, int position) {
    }

    /**
     * Binds each merchant's picture, name, category, address and distance into item_union_merchant
     * rows. The holder is anonymous and keeps no view references, so views are found with
     * findViewById on every bind.
     */
    private static class MerchantAdapter extends RefreshAdapter<MainHomeCityBean> {

        MerchantAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_union_merchant, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            MainHomeCityBean bean = mList.get(position);
            View v = vh.itemView;
            ImgLoader.display(mContext, bean.shop_picture, (ImageView) v.findViewById(R.id.img));
            ((TextView) v.findViewById(R.id.tv_name)).setText(bean.shop_name);
            ((TextView) v.findViewById(R.id.tv_type)).setText(bean.management_name);
            ((TextView) v.findViewById(R.id.tv_address)).setText(bean.shop_address);
            ((TextView) v.findViewById(R.id.tv_distance)).setText(bean.distance);
            // A listener is set on each bind with that bind's bean and position. It calls
            // mOnItemClickListener directly, so a listener must be set before rows are tapped, as
            // main does.
            v.setOnClickListener(view -> mOnItemClickListener.onItemClick(bean, position));
        }
    }
}
