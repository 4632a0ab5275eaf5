/*
 * Hosts a one-page ViewPager whose only page is a LiveGoodsSelfHaveHolder2 for picking goods, and
 * submits the picks. Preselected ids from the "goods" extra fill mSelectGoods at start. The public
 * fields and initSelectGoods(LiveGoodsAdapter) let code holding this activity read the selection
 * and tick matching items in an adapter. On submit, roomGoodsType 1 posts the comma-joined ids
 * through MainHttpUtil.setYunShopGoods and closes on success, while 2 returns them to the caller
 * as result extras.
 */
package com.pelbelia.main.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.LiveGoodsAdapter;
import com.pelbelia.main.live.bean.LiveGoodsBean;
import com.pelbelia.main.live.holder.LiveGoodsSelfHaveHolder2;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsListActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_top;
    private TextView tv_title;
    private ViewPager mViewPager;
    /**
     * Holders are built lazily, one slot per page; loadPageData fills a slot on first use.
     */
    private AbsMainViewHolder[] mViewHolders;
    private List<FrameLayout> mViewList;
    /**
     * Also points at the page-0 holder, kept in its own field.
     */
    private LiveGoodsSelfHaveHolder2 holder;
    /**
     * 1 posts the selection to the server on submit and 2 returns it to the caller; other values
     * do neither.
     */
    public int roomGoodsType = 0;
    public TextView tv_submit;
    public String selectGoods;
    public List<String> mSelectGoods;
    public String mRoomId;

    private ProgressDiglogUtils progressDiglogUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_goods_list;
    }

    @Override
    protected void main() {
        mRoomId = getIntent().getStringExtra("roomId");
        roomGoodsType = getIntent().getIntExtra("roomGoodsType", 0);
        progressDiglogUtils=new ProgressDiglogUtils(mContext);
        initView();
    }

    private void initView() {
        tv_submit=findViewById(R.id.tv_submit);
        mSelectGoods = new ArrayList<>();
        // "goods" holds preselected ids joined by commas. A null value is treated as no
        // preselection.
        if (getIntent().hasExtra("goods") && getIntent().getStringExtra("goods") != null) {
            selectGoods = getIntent().getStringExtra("goods");
            // Ids are added as split, e.g. "a,b" gives two ids and the label 确定（2）.
            String[] goodsArr = selectGoods.split(",");
            for (int i = 0; i < goodsArr.length; i++) {
                mSelectGoods.add(goodsArr[i]);
            }
            tv_submit.setText("确定（" + mSelectGoods.size() + "）");
        }
        tv_submit.setOnClickListener(this);
        rl_top = findViewById(R.id.rl_top);
        int statusBar = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The header is 45dp plus the status bar tall, and padded down by the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusBar);
        rl_top.setLayoutParams(layoutParams);
        rl_top.setPadding(0, statusBar, 0, 0);
        tv_title = findViewById(R.id.tv_title);
        if (roomGoodsType == 1) {
            tv_title.setText("选择云仓商品");
        } else {
            tv_title.setText("添加直播商品");
        }


        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setOffscreenPageLimit(3);
        mViewList = new ArrayList<>();
        // Builds one full-size FrameLayout per page; there is one page, matching the one-slot
        // mViewHolders.
        for (int i = 0; i < 1; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            mViewList.add(frameLayout);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Creates or reloads the selected page, then tells every created holder whether it
                // is now the visible one.
                loadPageData(position);
                if (mViewHolders != null) {
                    int length = mViewHolders.length;
                    for (int i = 0; i < length; i++) {
                        AbsMainViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            vh.setShowed(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Must be set before initTab, because loadPageData returns at once while mViewHolders is
        // null.
        mViewHolders = new AbsMainViewHolder[1];
        // Loads page 0 directly rather than waiting for a page-change callback.
        initTab();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_submit) {
            // Mode 1 sends the comma-joined ids to the server through setGoods, and the activity
            // closes only when that succeeds.
            if (roomGoodsType == 1 && mSelectGoods.size() > 0) {
                //选中的商品
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectGoods.size(); i++) {
                    sb.append(mSelectGoods.get(i));
                    if (i < mSelectGoods.size() - 1) {
                        sb.append(",");
                    }
                }
                String goodsId = sb.toString();
                setGoods(goodsId);
            } else if (roomGoodsType == 2 && mSelectGoods.size() > 0) {
                //说明是直播商品
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectGoods.size(); i++) {
                    sb.append(mSelectGoods.get(i));
                    if (i < mSelectGoods.size() - 1) {
                        sb.append(",");
                    }
                }
                String goodsId = sb.toString();
                // Mode 2 returns the ids the same way LiveGoodsActivity does: "type" 2, the
                // comma-joined "goodsId" and "goodsCount".
                Intent intent = new Intent();
                intent.putExtra("type", 2);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("goodsCount", mSelectGoods.size());
                setResult(RESULT_OK, intent);
                finish();
            } else if (mSelectGoods.size() < 1) {
                ToastUtil.show("请选择商品");
            }
        }

    }

    /**
     * Reloads the holder for position, creating it first if needed. A new holder goes into that
     * page's FrameLayout and is attached and subscribed to the activity lifecycle once, while
     * loadData runs on every call. Out-of-range positions and missing frames do nothing, and only
     * position 0 has a holder type.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null || position >= mViewHolders.length) {
            return;
        }
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            if (position == 0) {
                vh = holder=new LiveGoodsSelfHaveHolder2(mContext, frameLayout);
            }
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        vh.loadData();

    }

    private void initTab() {
        loadPageData(0);
    }

    /**
     * Ticks each bean in the given adapter whose product_id is in mSelectGoods and refreshes the
     * count label; an empty adapter is left as is.
     */
    public void initSelectGoods(LiveGoodsAdapter liveGoodsAdapter) {
        if ( liveGoodsAdapter.getItemCount() < 1) {
            return;
        }

        tv_submit.setText("确定（" + mSelectGoods.size() + "）");
        int index = 0;
        for (LiveGoodsBean bean : liveGoodsAdapter.getList()) {
            for (int i = 0; i < mSelectGoods.size(); i++) {
                if (bean.product_id.equals(mSelectGoods.get(i))) {
                     liveGoodsAdapter.getList().get(index).isCheck = true;
                    liveGoodsAdapter.notifyItemChanged(index);
                    break;
                }
            }
            index++;
        }
    }

    /**
     * Posts the ids; on code 0 it finishes with RESULT_OK and no extras, otherwise it shows the
     * server message and stays open.
     */
    private void setGoods(String goodsId) {
        MainHttpUtil.setYunShopGoods(goodsId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code ==0){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtil.show(msg);
                }
            }
        });

    }

}
