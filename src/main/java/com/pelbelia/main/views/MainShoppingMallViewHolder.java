/*
 * Drives the shopping mall home tab: a two-column staggered list of goods, a header filled from a
 * separate top-data request, and a horizontal category strip that appears once the header has
 * nearly scrolled away. Goods load page by page through CommonRefreshView, and each page-1 load
 * also fetches the header data. Category taps, from the header or from the strip, both go through
 * onItemClick with itemType 2. That path stores the category id in mType, reloads the list and
 * rebuilds the strip from the adapter's copy of mIndexType. Service entries may open other
 * screens, a web page or a WeChat mini program, depending on the server reply and on login.
 */
package com.pelbelia.main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.activity.PrepaidRefillActivity;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.IndustryServiceListActivity;
import com.pelbelia.main.activity.union.UnionMerchantActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.oil.GasStationActivity;
import com.pelbelia.main.shop.adapter.ShoppingMallAdapter;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for header type items, goods items and the three top bar views.
 */
public class MainShoppingMallViewHolder extends AbsMainViewHolder implements ShoppingMallAdapter.OnTypeItemClickListener, OnItemClickListener<ShoppingMallIndexBean>, View.OnClickListener {

    private CommonRefreshView refreshView;
    private ShoppingMallAdapter mAdapter;
    /**
     * Last page number requested by loadData; 1 means a refresh.
     */
    private int page;
    private RelativeLayout rl_top;
    private HorizontalScrollView hsv;
    private LinearLayout ll_type;
    /**
     * Category id sent with every goods request; 0 is the default first tab and it changes only in
     * onItemClick case 2.
     */
    private int mType = 0;
    /**
     * One map per category tab with keys id, name and isSelect (1 or 0); the adapter gets this
     * list and case 2 replaces it with the adapter's list.
     */
    private List<Map> mIndexType;
    private TextView tv_type;
    private TextView tv_car;
    /**
     * Stays null until getTopData succeeds; the adapter is built before that and gets the bean
     * later through setTopBean.
     */
    private ShoppingIndexTopBean indexTopBean;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Set by a type 3 click and cleared by the scroll listener after the clicked item is rebound.
     */
    private boolean isRedPacketClick = false;//避免其他也调onScrollStateChanged
    private LinearLayout ll_search;

    public MainShoppingMallViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_mall;
    }

    /**
     * mIndexType must be built before initTypeView and initRv, which both read it; registering
     * with EventBus here is undone in onDestroy.
     */
    @Override
    public void init() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        rl_top = findViewById(R.id.rl_top);
        hsv = findViewById(R.id.hsv);
        ll_type = findViewById(R.id.ll_type);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_type = findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_car = findViewById(R.id.tv_car);
        tv_car.setOnClickListener(this);
        initIndexType();
        initTypeView(ll_type);
        initRv();
        EventBus.getDefault().register(this);
    }

    /**
     * 设置首页默认状态
     */
    private void initIndexType() {
        mIndexType = new ArrayList<>();
        String[] typeName = {"推荐", "特惠专卖", "国货精选", "跨境优选", "大牌云集"};
        for (int i = 0; i < 5; i++) {
            Map<Object, Object> map = new ArrayMap<>();
            map.put("id", i);
            map.put("name", typeName[i]);
            if (i == 0) {
                map.put("isSelect", 1);
            } else {
                map.put("isSelect", 0);
            }
            mIndexType.add(map);
        }
    }

    private void initRv() {
        refreshView = findViewById(R.id.refreshView);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshView.setLayoutManager(manager);
        mAdapter = new ShoppingMallAdapter(mContext, indexTopBean, mIndexType);
        mAdapter.OnTypeItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        refreshView.setShowFooter(false);
        // Applies the per-column spacing defined in GalleryItemDecoration.
        refreshView.setItemDecoration(new GalleryItemDecoration());
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShoppingMallIndexBean>() {

            @Override
            public RefreshAdapter<ShoppingMallIndexBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The header is fetched again only with the first page, so paging further does not
                // reload it.
                page = p;
                MainHttpUtil.getShoppingMallIndexGoods(page, mType, callback);
                if (p == 1)
                    getTopData();
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
                // Arrays.toString joins the JSON object strings as "[a, b]", which is a JSON array
                // that fastjson can parse; for example {"{..}","{..}"} becomes "[{..}, {..}]".
                return JSON.parseArray(Arrays.toString(info), ShoppingMallIndexBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShoppingMallIndexBean> list, int listCount) {
                // Closes the loading dialog opened when the category changes; the same check runs
                // in all four callbacks.
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
            }

            @Override
            public void onRefreshFailure() {
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
            }

            @Override
            public void onLoadMoreSuccess(List<ShoppingMallIndexBean> list, int listCount) {
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
            }

            @Override
            public void onLoadMoreFailure() {
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
            }
        });
        // Starts loading through the data helper above.
        refreshView.initData();

        refreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) refreshView.getLayoutManager();
                // Visibility of the strip is only recomputed while the header item (position 0) is
                // the first child; otherwise it keeps its last state.
                int position = layoutManager.getPosition(recyclerView.getChildAt(0));
                if (position == 0) {
                    try {
                        View view = layoutManager.findViewByPosition(0);
                        int height = view.getHeight();
                        // With position 0 this is just -getTop(), the distance the header has
                        // scrolled up; with a 600px header, 129px for 43dp and top -480, 480 >=
                        // 471, so the strip shows.
                        int scrollHeight = position * height - view.getTop();
                        if (scrollHeight >= (height - DpUtil.dp2px(43))) {
                            hsv.setVisibility(View.VISIBLE);
                        } else {
                            hsv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the user drags or the list settles after a red packet click, the clicked
                // item is rebound and its position reset to -1, so this runs once per click.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    if (isRedPacketClick && mAdapter.getRedPacketClickPosition() != -1) {
                        mAdapter.notifyItemChanged(mAdapter.getRedPacketClickPosition());
                        mAdapter.setRedPacketClickPosition(-1);
                        isRedPacketClick = false;
                    }
            }
        });
    }

    /**
     * itemType chooses the action: 0 service entries, which require login; 1 customer links; 2
     * category change; 3 red packet click.
     */
    @Override
    public void onItemClick(int position, int itemType, String itemId) {
        switch (itemType) {
            case 0:
                if (!CommonAppConfig.getInstance().isLogin()) {
                    WxLoginActivity.forward(mContext);
                    return;
                }
                // itemId is parsed as an int; 6, 3, 11, 12 and 9 each open a screen, and any other
                // id shows a not yet open toast.
                if (Integer.parseInt(itemId) == 6) {
                    mContext.startActivity(new Intent(mContext, GasStationActivity.class));
                } else if (Integer.parseInt(itemId) == 3) {
                    mContext.startActivity(new Intent(mContext, PrepaidRefillActivity.class));
                } else if (Integer.parseInt(itemId) == 11) {
                    mContext.startActivity(new Intent(mContext, UnionMerchantActivity.class));
                } else if (Integer.parseInt(itemId) == 12) {
                    mContext.startActivity(new Intent(mContext, IndustryServiceListActivity.class));
                } else if (Integer.parseInt(itemId) == 9) {
                    getOnlineInterrogation();
                } else {
                    ToastUtil.show("即将开放");
                }
                break;
            case 1:
                // position indexes customer_data of the header bean; an empty url shows the same
                // toast instead of opening a page.
                String url = indexTopBean.customer_data.get(position).url;
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.forward2(mContext, url);
                } else {
                    ToastUtil.show("即将开放");
                }
                break;
            case 2:
                // Reached both from header tabs and from the strip's own listener; the list
                // reloads with the new id, and the strip is rebuilt from the adapter's tab list so
                // both show the same selection.
                mType = Integer.parseInt(itemId);
                if (!progressDiglogUtils.isShowing())
                    progressDiglogUtils.showLoadDialog("请稍后...", true);
                refreshView.initData();
                mIndexType = mAdapter.getIndexType();
                initTypeView(ll_type);
                break;
            case 3:
                isRedPacketClick = true;
                break;
        }
    }

    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }

    /**
     * Only code 0 is handled: the bean is parsed with Gson, its classify list is stored as JSON
     * through AppTypeConfig, and header item 0 is rebound; other codes change nothing.
     */
    private void getTopData() {
        MainHttpUtil.getShoppingMallTop(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    Gson gson = new Gson();
                    indexTopBean = gson.fromJson(info, ShoppingIndexTopBean.class);
                    AppTypeConfig.writeShoppingMallType(gson.toJson(indexTopBean.classify));
                    // The response can arrive before the adapter exists.
                    if (mAdapter != null) {
                        mAdapter.setTopBean(indexTopBean);
                        mAdapter.notifyItemChanged(0);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // canClick from the base class can block the click.
        if (!canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_search) {
            //搜索
            WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_SEARCH);
        } else if (id == R.id.tv_type) {
            //分类
            WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_TYPE);
        } else if (id == R.id.tv_car) {
            //购物车
            if (!CommonAppConfig.getInstance().isLogin()) {
                WxLoginActivity.forward(mContext);
                return;
            }
            // The cart page receives the uid from CommonAppConfig plus the sign from getSign.
            String url = HtmlConfig.SHOPPING_CAR.concat("&uid=").concat(CommonAppConfig.getInstance().getUid()).concat("&sign=").concat(getSign());
            WebViewActivity.forward2(mContext, url);
        }
    }

    @Override
    public void onItemClick(ShoppingMallIndexBean bean, int position) {
        if (!canClick()) {
            return;
        }
        Intent intent = new Intent(mContext, GoodsInfoActivity.class);
        // Activity id and name go along only when the goods belong to an activity; the product id
        // is always sent.
        if (!TextUtils.isEmpty(bean.activity_id)) {
            intent.putExtra("ActId", bean.activity_id);
            intent.putExtra("ActName", bean.activity_name);
        }
        intent.putExtra("productId", bean.product_id);
        mContext.startActivity(intent);
    }

    /**
     * Rebuilds the strip with one TextView per tab map, in list order, passing each view its
     * index.
     */
    private void initTypeView(LinearLayout linearLayout) {
        if (mIndexType == null)
            return;
        linearLayout.removeAllViews();
        int i = 0;
        for (Map map : mIndexType) {
            linearLayout.addView(typeView(map, i, linearLayout));
            i++;
        }
    }

    private View typeView(Map map, int i, LinearLayout linearLayout) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_33));
        textView.setTextSize(14);
        // The bottom drawable acts as the selection cursor, driven by setSelected.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.select_cursor_d1_3);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(5));
        // These paddings are raw pixels, unlike the dp margins below.
        textView.setPadding(0, 15, 0, 10);

        // Values are stored as Integer, so toString then parseInt reads the 1 or 0 flag.
        if (Integer.parseInt(map.get("isSelect").toString()) == 1) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            textView.setTextSize(16);
            textView.setSelected(true);
        }
        LinearLayout.LayoutParams lpams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The last tab also gets a 22dp right margin so the strip ends with the same gap it starts
        // with; the others get only a 22dp left margin.
        if (i == mIndexType.size() - 1) {
            lpams.setMargins(DpUtil.dp2px(15), 0, DpUtil.dp2px(22), 0);
            textView.setLayoutParams(lpams);
        } else {
            lpams.setMargins(DpUtil.dp2px(22), 0, 0, 0);
            textView.setLayoutParams(lpams);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setText(map.get("name").toString());

        // Marks only the tab whose id matches as selected in the model, resets every child to the
        // plain style and highlights this one. It then routes the change through the adapter's
        // type listener, which initRv set to this class.
        textView.setOnClickListener(v -> {
            for (int j = 0; j < mIndexType.size(); j++) {
                mIndexType.get(j).put("isSelect", 0);
                if (Integer.parseInt(mIndexType.get(j).get("id").toString()) == Integer.parseInt(map.get("id").toString())) {
                    mIndexType.get(j).put("isSelect", 1);
                }
            }
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                TextView childAt = (TextView) linearLayout.getChildAt(j);
                childAt.setTextColor(mContext.getResources().getColor(R.color.color_33));
                childAt.setTextSize(14);
                childAt.setSelected(false);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            textView.setTextSize(16);
            textView.setSelected(true);

            // Uses the index captured when the view was built, so it expects mIndexType to keep
            // the order the strip was built in.
            Map map1 = mIndexType.get(i);
            mAdapter.mOnTypeItemClickListener.onItemClick(i, 2, map1.get("id").toString());
        });
        return textView;
    }

    /**
     * Gives every item a 10dp bottom gap. Left-column items get 10dp left and 5dp right, and
     * right-column items the mirror, so the middle gap adds up to 10dp. Position 0, the header,
     * gets no side insets.
     */
    private class GalleryItemDecoration extends RecyclerView.ItemDecoration {
        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            //设置底部间距
            outRect.bottom = offset;
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index is -1 while the layout manager has not yet assigned a span; side
            // offsets are skipped then.
            if (params.getSpanIndex() != -1) {
                if (params.getSpanIndex() % 2 == 0) {//左列右间距
                    if (position != 0) {
                        outRect.right = offset / 2;
                        outRect.left = offset;
                    }
                } else {
                    if (position != 0) {
                        outRect.left = offset / 2;
                        outRect.right = offset;
                    }
                }

            }
        }
    }

    /**
     * MD5 of the uid saved in SpUtil joined with a fixed suffix; used to sign the cart and health
     * page URLs.
     */
    private String getSign() {
        String sign = Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
        return sign;
    }

    /**
     * Opens a loading dialog that cannot be cancelled, then acts on the server code. Code 0
     * launches the mini program, 1002 opens the health web page with uid and sign, and 1004 offers
     * the real-name screen. Any other code shows the server message. Both callbacks close the
     * dialog first.
     */
    private void getOnlineInterrogation() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.getHeHuanInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    //打开小程序
                    startXCX();
                } else if (code == 1002) {
                    String url = HtmlConfig.HEALTHY_ONLINE + "&isApp=1&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                    WebViewActivity.forward2(mContext, url);
                } else if (code == 1004) {
                    DialogUitl.showSimpleDialog(mContext, "在线问诊需要进行实名认证！您还没有实名认证，是否去认证？", "取消", "认证", true, true, new DialogUitl.SimpleCallback2() {

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            mContext.startActivity(new Intent(mContext, AuthRealActivity.class));
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    private void startXCX() {
        // The uid goes into the mini program page path as a query parameter.
        String url = "/pages/watch/launchInquiry/launchInquiry?uid=".concat(CommonAppConfig.getInstance().getUid());
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = url;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        //打开正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Runs on the main thread; a type 5 event with result 1 shows a confirmation and queries the
     * service again, so code 0 can now open the mini program.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openOnlineInterrogationSuccess(OtherPayEvent event) {
        if (event.getmType() == 5 && event.getResultType() == 1) {
            ToastUtil.show("7*24小时在线问诊已开通");
            getOnlineInterrogation();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base cleanup, pairing with the register in init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
