/*
 * Shows orders in two swipeable pages, mall orders on page 0 and o2o orders on page 1. Each page
 * is backed by a view holder that is built only when that page is first selected. Page changes and
 * tab taps are kept in step: selecting a page restyles the tabs, switches the right-hand button
 * between after-sale and evaluation, and tells each holder whether it is showing, while a tab tap
 * moves the pager. Intent extras set the user type and optional order, room and o2o filters, and
 * can ask for a LuckeyTreasureDialog on open.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.UnionEvaListActivity;
import com.pelbelia.main.aftersale.After_sale_Activity;
import com.pelbelia.main.aftersale.merchant.After_sale_merchantActivity;
import com.pelbelia.main.game.LuckeyTreasureDialog;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.O2oOrderListViewHolder;
import com.pelbelia.main.views.ShopOrderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_mall;
    private TextView tv_o2o;
    private TextView tv_right;
    private ViewPager mViewPager;
    /**
     * -1 means the "orderType" extra was absent. The public fields below likewise hold intent
     * values read in main.
     */
    public int mOrderType = -1;
    public String mRoomId;
    private List<FrameLayout> mViewList;
    private AbsMainViewHolder[] mViewHolders;
    /**
     * Defaults to 1 when "userType" is missing. With 1, the after-sale button opens the merchant
     * screen; any other value opens the regular one.
     */
    public int mUserType = 1;
    private O2oOrderListViewHolder o2oOrderListViewHolder;
    public int mO2oOrderType = -1;
    private ShopOrderViewHolder shopOrderViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void main() {
        mUserType = getIntent().getIntExtra("userType", 1);
        setWindowStatusBar(MyOrderActivity.this, com.pelbelia.common.R.color.white);
        if (getIntent().hasExtra("orderType")) {
            mOrderType = getIntent().getIntExtra("orderType", -1);
        }

        if (getIntent().hasExtra("roomId")) {
            mRoomId = getIntent().getStringExtra("roomId");
        }
        if (getIntent().hasExtra("O2oOrderType")) {
            mO2oOrderType = getIntent().getIntExtra("O2oOrderType", -1);
        }
        tv_mall = findViewById(R.id.tv_mall);
        tv_o2o = findViewById(R.id.tv_o2o);
        tv_right = findViewById(R.id.tv_right);
        tv_mall.setSelected(true);
        mViewPager = findViewById(R.id.viewPager);
        // A limit of 2 keeps both pages alive, so each holder's views survive tab switches.
        mViewPager.setOffscreenPageLimit(2);
        mViewList = new ArrayList<>();
        // Creates one empty FrameLayout per page. Holders attach into these lazily in
        // loadPageData.
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                //切换到第几个分类 才加载对应的数据
                loadPageData(position);
                // Reuses the tab click handler for styling. Inside it, setCurrentItem requests the
                // page that is already current.
                onClick(position == 0 ? tv_mall : tv_o2o);
                if (position == 0) {
                    tv_right.setText("售后");
                } else {
                    tv_right.setText("评价");
                }
                if (mViewHolders != null) {
                    int len = mViewHolders.length;
                    for (int i = 0; i < len; i++) {
                        AbsMainViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            vh.setShowed(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created after the listener is added but before initTab. loadPageData returns early while
        // this array is null.
        mViewHolders = new AbsMainViewHolder[2];
        initTab();
        showLuckyRoomDialog();
    }

    private void initTab() {
        //默认加载电商
        loadPageData(0);
    }

    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // Positions are only 0 or 1, matching the two pages and the two array slots.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout parent = mViewList.get(position);
            if (parent == null) {
                return;
            }
            // Holders are created once per page and kept in mViewHolders. Later selections go
            // straight to loadData, which runs on every selection; switching 0→1→0 loads page 0
            // twice.
            if (position == 0) {
                shopOrderViewHolder = new ShopOrderViewHolder(mContext, parent);
                vh = shopOrderViewHolder;
            } else if (position == 1) {
                o2oOrderListViewHolder = new O2oOrderListViewHolder(mContext, parent);
                vh = o2oOrderListViewHolder;
            }
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            // Attaches the holder, then subscribes it to the activity lifecycle, before its first
            // loadData.
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mall) {
            // Styling changes only when the tab wasn't already selected. The pager move runs
            // either way.
            if (!tv_mall.isSelected()) {
                tv_mall.setSelected(true);
                tv_mall.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_o2o.setSelected(false);
                tv_o2o.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0, true);
            }
        } else if (id == R.id.tv_o2o) {
            if (!tv_o2o.isSelected()) {
                tv_o2o.setSelected(true);
                tv_o2o.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_mall.setSelected(false);
                tv_mall.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            }
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1, true);
            }
        }else if (id == R.id.tv_right) {
            // Acts on the current page. On page 0 it opens an after-sale screen chosen by
            // mUserType; on page 1 it opens the evaluation list with the user type passed as a
            // string.
            if (mViewPager.getCurrentItem() == 0) {
                if (mUserType == 1){
                    startActivity(new Intent(mContext,After_sale_merchantActivity.class));
                }else{
                    startActivity(new Intent(mContext,After_sale_Activity.class));
                }

            } else {
                Intent intent = new Intent(mContext, UnionEvaListActivity.class);
                intent.putExtra("UserType",String.valueOf(mUserType));
                startActivity(intent);
            }
        }
    }


    /**
     * 显示幸运房间领取弹窗
     */
    private void showLuckyRoomDialog() {
        // Shown only when "isLuckyOrder" is present and non-zero. Its value becomes the dialog
        // type.
        if (getIntent().hasExtra("isLuckyOrder") && getIntent().getIntExtra("isLuckyOrder", 0) != 0) {
            LuckeyTreasureDialog dialog = new LuckeyTreasureDialog();
            dialog.setType(getIntent().getIntExtra("isLuckyOrder", 0));
            dialog.show(getSupportFragmentManager(), "LuckeyTreasureDialog");
        }
    }
}
