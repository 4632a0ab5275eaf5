/*
 * Lets the user pick goods from a three-column grid with three tabs, and returns the chosen
 * product ids to the caller. Each tab sets mGoodsType, which loadData passes to
 * MainHttpUtil.getLiveGoods. After each refresh or next page, initSelectGoods merges ids from the
 * "goods" extra into mSelectGoods and ticks the matching items. roomGoodsType from the intent sets
 * the rules: 1 allows one product and returns it, and 2 allows up to ten and returns them
 * comma-joined. The first load starts only from initTab, which onWindowFocusChanged runs once the
 * window has focus.
 */
package com.pelbelia.main.live;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.LiveGoodsAdapter;
import com.pelbelia.main.live.bean.LiveGoodsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveGoodsActivity extends AbsActivity implements OnItemClickListener<LiveGoodsBean> , View.OnClickListener {

    private CommonRefreshView mRefreshView;
    private LiveGoodsAdapter mAdapter;
    /**
     * Tab filter sent with each request: 0 for tv_myGoods, 2 for tv_mechanism, 3 for tv_platform.
     */
    private int mGoodsType = 0;
    private String mRoomId;
    /**
     * Selected product ids in tap order, shared by onItemClick, initSelectGoods and the submit
     * handler; its size is the count shown on tv_submit.
     */
    private List<String> mSelectGoods;
    private TextView tv_submit;
    /**
     * 1 allows a single product and 2 up to ten; with any other value, item taps change nothing
     * and submit returns nothing.
     */
    private int roomGoodsType = 0;
    private TextView tv_myGoods, tv_mechanism, tv_platform;
    private RelativeLayout rl_tab_position,rl_top;
    private TextView tv_title;
    /**
     * Set by the first initSelectGoods call, so the "goods" extra is merged only once.
     */
    private boolean mPreselectLoaded;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_goods;
    }

    @Override
    protected void main() {
        mSelectGoods = new ArrayList<>();
        mRoomId = getIntent().getStringExtra("roomId");
        roomGoodsType = getIntent().getIntExtra("roomGoodsType", 0);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        rl_top = findViewById(R.id.rl_top);
        int statusBar = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The header is 45dp plus the status bar tall, and its top padding pushes the content
        // below the status bar; e.g. on a 3x screen with a 72px status bar it is 135 + 72 = 207px.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45)+statusBar);
        rl_top.setLayoutParams(layoutParams);
        rl_top.setPadding(0,statusBar,0,0);
        tv_title = findViewById(R.id.tv_title);

        mRefreshView = findViewById(R.id.refreshView);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        tv_myGoods = findViewById(R.id.tv_myGoods);
        tv_mechanism = findViewById(R.id.tv_mechanism);
        tv_platform = findViewById(R.id.tv_platform);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
        rl.height = DpUtil.dp2px(3);
        // The indicator is one third of the screen wide to match the three tabs, e.g. 360px on a
        // 1080px screen; initTab moves it with translationX.
        rl.width = SystemUtils.getScreenWidth(mContext) / 3;
        rl_tab_position.setLayoutParams(rl);
        if (roomGoodsType == 1) {
            tv_title.setText("添加推荐商品");
        } else {
            tv_title.setText("添加直播商品");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 5);
        // Only spacing is applied; no divider is drawn.
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mAdapter = new LiveGoodsAdapter(mContext);
        mAdapter.setType(-1);
        mAdapter.setOnItemClickListener(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView, and mGoodsType carries the
                // current tab.
                MainHttpUtil.getLiveGoods(p,mRoomId, 1,mGoodsType, 0,callback);
            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                // Arrays.toString joins the entries as "[a, b]", so when each entry is a JSON
                // object string the result parses as one JSON array, e.g. {"{..}","{..}"} becomes
                // "[{..}, {..}]".
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {
                // Marks the beans of the new list whose ids are already in mSelectGoods.
                initSelectGoods();
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> list, int listCount) {
                // initSelectGoods walks the whole adapter list again, so the appended page gets
                // its ticks too.
                initSelectGoods();
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    /**
     * Toggles the tapped bean's isCheck and keeps mSelectGoods and the count on tv_submit in step
     * with it. In single mode, unchecking clears the whole list, and a second pick is refused with
     * a toast until the first one is unchecked. In multi mode, unchecking removes only the first
     * matching id, and an eleventh pick is refused; e.g. with 10 ids, a tap on an unchecked item
     * shows the limit toast and changes nothing.
     */
    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {
        if (roomGoodsType == 1) {
            if (bean.isCheck) {
                mSelectGoods.clear();
                mAdapter.getList().get(position).isCheck = false;
                mAdapter.notifyItemChanged(position);
                tv_submit.setText("确定");
            } else {
                if (mSelectGoods.size() < 1) {
                    mSelectGoods.add(bean.product_id);
                    mAdapter.getList().get(position).isCheck = true;
                    mAdapter.notifyItemChanged(position);
                    tv_submit.setText("确定（" + mSelectGoods.size() + "）");
                } else {
                    //当前只能选择一个商品
                    ToastUtil.show("直播推荐商品只能添加一个");
                }
            }
        } else if (roomGoodsType == 2) {
            if (bean.isCheck) {
                for (int i = 0; i < mSelectGoods.size(); i++) {
                    if (bean.product_id.equals(mSelectGoods.get(i))) {
                        mSelectGoods.remove(i);
                        break;
                    }
                }
                mAdapter.getList().get(position).isCheck = false;
                mAdapter.notifyItemChanged(position);
                // With no ids left, the label drops the count.
                if (mSelectGoods.size() == 0) {
                    tv_submit.setText("确定");
                } else {
                    tv_submit.setText("确定（" + mSelectGoods.size() + "）");
                }
            } else {
                if (mSelectGoods.size() < 10) {
                    mSelectGoods.add(bean.product_id);
                    mAdapter.getList().get(position).isCheck = true;
                    mAdapter.notifyItemChanged(position);
                    tv_submit.setText("确定（" + mSelectGoods.size() + "）");
                } else {
                    //当前最多选择10个商品
                    ToastUtil.show("当前直播商品添加最多10个哦");
                }
            }
        }
    }

    /**
     * Before layout, getLocationInWindow gives no usable position, so the first initTab, and with
     * it the first data load, waits for focus. The GONE check keeps later focus changes from
     * reloading, because initTab leaves the indicator VISIBLE.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (rl_tab_position.getVisibility() == View.GONE) {
                initTab();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submit finishes with RESULT_OK and the "type", "goodsId" and "goodsCount" extras; with
        // nothing selected it shows a toast instead.
        if (v == tv_submit) {
            //说明是推荐商品
            if (roomGoodsType == 1 && mSelectGoods.size() > 0) {
                //用户选择的商品
                String selectGoods = mSelectGoods.get(0);
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("goodsId", selectGoods);
                intent.putExtra("goodsCount", mSelectGoods.size());
                setResult(RESULT_OK,intent);
                finish();
            } else if (roomGoodsType == 2 && mSelectGoods.size() > 0) {
                //说明是直播商品
                StringBuilder sb = new StringBuilder();
                // Joins the ids with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c".
                for (int i = 0; i < mSelectGoods.size(); i++) {
                    sb.append(mSelectGoods.get(i));
                    if (i < mSelectGoods.size() - 1) {
                        sb.append(",");
                    }
                }
                String goodsId = sb.toString();
                Intent intent = new Intent();
                intent.putExtra("type", 2);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("goodsCount", mSelectGoods.size());
                setResult(RESULT_OK,intent);
                finish();
            } else if (mSelectGoods.size() < 1) {
                ToastUtil.show("请选择商品");
            }

        }else if(v==tv_myGoods){
            // Each tab sets its filter, then initTab moves the indicator and reloads the list.
            mGoodsType = 0;
            initTab();
        }else if(v==tv_mechanism){
            mGoodsType = 2;
            initTab();
        }else if(v==tv_platform){
            mGoodsType = 3;
            initTab();
        }
    }

    /**
     * 初始化已选择的商品
     */
    private void initSelectGoods() {
        // Preselected ids come from the "goods" extra as a comma-separated string; they are added
        // only on the first call, so later page loads keep the user's own changes.
        if (!getIntent().hasExtra("goods")) {
            return;
        }
        String goods = getIntent().getStringExtra("goods");
        // On later calls the empty array skips the merge, but the ticking below still runs for
        // newly loaded beans; an id already in the list is not added twice.
        String[] goodsArr = mPreselectLoaded ? new String[0] : goods.split(",");
        mPreselectLoaded = true;
        for (int i = 0; i < goodsArr.length; i++) {
            if (!mSelectGoods.contains(goodsArr[i])) {
                mSelectGoods.add(goodsArr[i]);
            }
        }
        // While the adapter is empty there is nothing to tick or count.
        if (mAdapter.getItemCount() < 1) {
            return;
        }
        // The count appears as soon as data exists, and it includes preselected ids that are not
        // in the loaded pages.
        tv_submit.setText("确定（" + mSelectGoods.size() + "）");
        int index = 0;
        // Each bean whose product_id is in mSelectGoods is checked and redrawn; index tracks the
        // bean's adapter position.
        for (LiveGoodsBean bean : mAdapter.getList()) {
            for (int i = 0; i < mSelectGoods.size(); i++) {
                if (bean.product_id.equals(mSelectGoods.get(i))) {
                    mAdapter.getList().get(index).isCheck = true;
                    mAdapter.notifyItemChanged(index);
                    break;
                }
            }
            index++;
        }
    }

    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {

    }

    /**
     * Highlights the tab for mGoodsType, moves the indicator to that tab's x position in the
     * window, then reloads the list through CommonRefreshView.initData.
     */
    private void initTab() {
        //未选中的文字的颜色
        int black = mContext.getResources().getColor(R.color.black);
        //选中的
        int normalColor = mContext.getResources().getColor(R.color.color_ff5);
        tv_myGoods.setTextColor(black);
        tv_mechanism.setTextColor(black);
        tv_platform.setTextColor(black);
        // Stays {0, 0} if mGoodsType matches no case, so the indicator goes to the left edge.
        int[] location = {0, 0};
        switch (mGoodsType) {
            case 0:
                tv_myGoods.setTextColor(normalColor);
                tv_myGoods.getLocationInWindow(location);
                break;
            case 2:
                tv_mechanism.setTextColor(normalColor);
                tv_mechanism.getLocationInWindow(location);
                break;
            case 3:
                tv_platform.setTextColor(normalColor);
                tv_platform.getLocationInWindow(location);
                break;
        }

        // The first call shows the indicator in place without animation; later calls slide it
        // there over 250ms.
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate().translationX(location[0])
                    .setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
        mRefreshView.initData();
    }


}
