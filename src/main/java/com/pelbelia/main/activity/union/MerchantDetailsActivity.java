/*
 * Shows a merchant's details for the "merchantId" extra. main() sets up a horizontal photo strip
 * and a vertical list of the shop's activities, then fills the header texts, photos and list from
 * a MerchantDetailsBean kept in mBean. When started with the map-navigation action, it also opens
 * map navigation from the lat and lng extras before the request is made. Photo taps open a
 * full-screen browser, activity rows open ActInfoActivity or start an order, and the call and
 * navigate buttons work only once mBean is loaded.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.MapUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.ActListAdapter;
import com.pelbelia.main.activity.union.adapter.ShopPhotoAdapter;
import com.pelbelia.main.activity.union.bean.ActListBean;
import com.pelbelia.main.activity.union.bean.MerchantDetailsBean;
import com.pelbelia.main.activity.union.bean.ShopImgBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.sxh.picturebrowse.picutils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家详情；以地图导航动作打开时（带 lat、lng）直接选择地图导航到商家
 */
public class MerchantDetailsActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<ActListBean> {

    /**
     * Compared against getIntent().getAction(); only a launch with exactly this action triggers
     * navigation in main().
     */
    private static final String ACTION_MAP_NAVI = "com.tingshen.jizan.activity.mapNavi";
    private ImageView img;
    private TextView tv_name, tv_address, tv_time, tv_mobile, tv_remark;
    private ActListAdapter mAdapter;
    private ShopPhotoAdapter mPhotoAdapter;
    private RecyclerView rv_photo;
    private MerchantDetailsBean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_details;
    }

    @Override
    protected void main() {
        img = findViewById(R.id.img);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_remark = findViewById(R.id.tv_remark);
        rv_photo = findViewById(R.id.rv_photo);
        rv_photo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPhotoAdapter = new ShopPhotoAdapter(mContext);
        // The tapped position is passed to showPhotos so the browser opens at that photo.
        mPhotoAdapter.OnShopPhotoItemClickListener((photo, position) -> showPhotos(position));
        rv_photo.setAdapter(mPhotoAdapter);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ActListAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnActListItemClick((position, bean) -> UnionPayActivity.createOrder(mContext, bean.product_id));
        recyclerView.setAdapter(mAdapter);
        // Runs at once, without waiting for the merchant data, using the lat and lng extras and an
        // empty name because the shop name is not yet known.
        if (ACTION_MAP_NAVI.equals(getIntent().getAction())) {
            MapUtil.initMap(mContext, getIntent().getStringExtra("lat"), getIntent().getStringExtra("lng"), "");
        }
        MainHttpUtil.getMerchantDetails(getIntent().getStringExtra("merchantId"), new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    mBean = JSON.parseObject(info, MerchantDetailsBean.class);
                    // The first shop image becomes the header; all of the shop images are copied
                    // into the strip.
                    if (mBean.shop_img != null && mBean.shop_img.size() > 0) {
                        ImgLoader.display(mContext, mBean.shop_img.get(0).pic_url, img);
                        List<ShopImgBean> photos = new ArrayList<>();
                        // Each entry is copied from the nested MerchantDetailsBean.ShopImgBean
                        // into the separate bean type the photo adapter takes; only pic_url is
                        // carried over.
                        for (MerchantDetailsBean.ShopImgBean shopImg : mBean.shop_img) {
                            ShopImgBean photo = new ShopImgBean();
                            photo.pic_url = shopImg.pic_url;
                            photos.add(photo);
                        }
                        mPhotoAdapter.refreshData(photos);
                    }
                    tv_name.setText(mBean.shop_name);
                    // The parts are joined without separators; for example "P", "C", "A" and "12
                    // Road" give "PCA12 Road".
                    tv_address.setText(mBean.province_name + mBean.city_name + mBean.area_name + mBean.shop_address);
                    // An is_state of 0 shows the open label; any other value shows the resting
                    // label. Either label is followed by two spaces and then business_time.
                    tv_time.setText((mBean.is_state == 0 ? "营业中  " : "休息中  ") + mBean.business_time);
                    tv_mobile.setText(mBean.shop_mobile);
                    tv_remark.setText(mBean.remark);
                    // The shop's products fill the activity list below the header.
                    mAdapter.refreshData(mBean.product_info);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Builds matching lists of URLs and views for every photo, not just the visible ones.
     * findViewByPosition returns null for items that are not laid out, such as photos scrolled
     * off-screen, so those fall back to the header image and both lists stay the same length.
     */
    private void showPhotos(int position) {
        List<String> urls = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mPhotoAdapter.getItemCount(); i++) {
            urls.add(mPhotoAdapter.getList().get(i).pic_url);
            View item = rv_photo.getLayoutManager().findViewByPosition(i);
            views.add(item != null ? item.findViewById(R.id.img) : img);
        }
        AllUtils.startImagePage(this, urls, views, position);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need mBean for the phone number or coordinates, so taps before the data
        // loads are ignored.
        if (mBean == null || !canClick()) return;
        int id = v.getId();
        if (id == R.id.tv_call) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mBean.shop_mobile));
            startActivity(intent);
        } else if (id == R.id.tv_navi) {
            // Uses the coordinates and shop name from the server data, unlike the action launch in
            // main(), which uses the extras.
            MapUtil.initMap(mContext, mBean.latitude, mBean.longitude, mBean.shop_name);
        }
    }

    @Override
    public void onItemClick(ActListBean bean, int position) {
        Intent intent = new Intent(mContext, ActInfoActivity.class);
        intent.putExtra("productId", bean.product_id);
        startActivity(intent);
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(ActListBean bean, int position) {
    }
}
