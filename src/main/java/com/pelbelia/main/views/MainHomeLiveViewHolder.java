/*
 * Shows the home tab's live-room list in a two-column staggered grid, with a header row that holds
 * banners, upcoming-show notices and a category bar. The rows come from paged
 * MainHttpUtil.liveRoom calls that are filtered by typeId and userSearch. EventBus search events,
 * the clear button and category clicks change those two fields and then reload the list. Banners
 * and notices are fetched on their own path, once at construction and again after every successful
 * refresh, and are then pushed into the adapter's first row. Item clicks route on the bean's type
 * to the notice, playback or audience screen, and send logged-out users to WeChat login first.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.LiveEvent;
import com.pelbelia.common.event.LiveSearchEvevt;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.adapter.MainHomeLiveAdapter;
import com.pelbelia.main.bean.HomeLiveBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.LiveNoticeActivity;
import com.pelbelia.main.live.LiveSearchActivity;
import com.pelbelia.main.live.TCAudienceActivity;
import com.pelbelia.main.live.TCPlaybackActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeLiveViewHolder extends AbsMainViewHolder implements OnItemClickListener<HomeLiveBean>, View.OnClickListener, MainHomeLiveAdapter.OnTypeItemClickListener {
    public static final int START_LIVE_PLAY = 100;
    private MainHomeLiveAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    private ProgressDiglogUtils progressDiglogUtils;
    private int typeId = 0;
    private ImageView img_clear;
    private RelativeLayout rl_search;
    private TextView tv_search;
    private boolean isShowFloatImage = true;
    private int moveDistance;
    private boolean isSearch = false;
    private String userSearch;
    private VideoScrollDataHelper mVideoScrollDataHelper;

    /**
     * Each map is keyed by the JSON field names copied in initLiveType and initBannerAndYugao; all
     * values are stored as strings.
     */
    private List<Map> mLiveType;
    private List<Map> mBannerList;
    private List<Map> mLiveYugao;

    /**
     * The banner request starts here, before mAdapter may exist; its callback uses mAdapter, so
     * the response has to arrive after init has built the adapter.
     */
    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        EventBus.getDefault().register(this);
        initBannerAndYugao();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        // initLiveType must run before the adapter is built, because the adapter constructor
        // receives mLiveType; the banner and notice lists are still null at that point unless
        // their response has already come back.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        initLiveType();
        tv_search = (TextView) findViewById(R.id.tv_search);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        img_clear.setOnClickListener(this);

        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // The layout uses two vertical spans; GalleryItemDecoration assumes exactly this when it
        // sorts items into a left or right column by span index.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRefreshView.setLayoutManager(layout);
        mRefreshView.setEmptyLayoutId(R.layout.view_live_index_null_data);
        mAdapter = new MainHomeLiveAdapter(mContext, mLiveType, mLiveYugao, mBannerList);
        mAdapter.setOnItemClickListener(this);
        mAdapter.OnTypeItemClickListener(this);
        mRefreshView.setItemDecoration(new GalleryItemDecoration());
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<HomeLiveBean>() {
            @Override
            public RefreshAdapter<HomeLiveBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.liveRoom(p, typeId, userSearch, callback);
            }

            @Override
            public List<HomeLiveBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), HomeLiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List<HomeLiveBean> list, int listCount) {
                initBannerAndYugao();
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<HomeLiveBean> loadItemList, int loadItemCount) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inputSearchEvent(LiveSearchEvevt liveSearchEvevt) {
        isSearch = true;
        userSearch = liveSearchEvevt.getSearch();
        tv_search.setText(userSearch);
        img_clear.setVisibility(View.VISIBLE);
        typeId = 0;
        mRefreshView.initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveErrorEvent(LiveEvent liveEvent) {
        // Type 1 marks the bean at the event position as type 2, which onItemClick routes to
        // playback; its row sits one below in the adapter, after the header.
        if (liveEvent.getType() == 1) {
            HomeLiveBean homeLiveBean = (HomeLiveBean) mRefreshView.getAdapter().getList().get(liveEvent.getPosition());
            homeLiveBean.type = 2;
            mRefreshView.getAdapter().notifyItemChanged(liveEvent.getPosition() + 1);
        } else if (liveEvent.getType() == 2) {
            // Type 2 reloads the whole list instead of patching one row.
            mRefreshView.initData();
        }
    }


    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {

            mRefreshView.initData();

        }
    }

    @Override
    public void onItemClick(HomeLiveBean bean, int position) {
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
        } else {
            if (bean.type == 0) {
                Intent intent = new Intent(mContext, LiveNoticeActivity.class);
                intent.putExtra("sceneId", bean.scene_id);
                mContext.startActivity(intent);
            } else if (bean.type == 2) {//回放
                Intent intent = new Intent(mContext, TCPlaybackActivity.class);
                intent.putExtra("pusher_id", bean.scene_id);
                intent.putExtra("group_id", bean.room_number_id);
                intent.putExtra("cover_pic", bean.scene_room_img);
                intent.putExtra("room_title", bean.scene_room_name);
                intent.putExtra("play_id", bean.play_id);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, TCAudienceActivity.class);
                intent.putExtra("pusher_id", bean.scene_id);
                intent.putExtra("pusher_name", bean.room_autograph);
                intent.putExtra("pusher_avatar", bean.avatar);
                intent.putExtra("heart_count", bean.praise_points);
                intent.putExtra("member_count", bean.scene_number_count);
                intent.putExtra("group_id", bean.room_number_id);
                intent.putExtra("play_type", bean.type);
                intent.putExtra("cover_pic", bean.scene_room_img);
                intent.putExtra("room_title", bean.scene_room_name);
                intent.putExtra("play_id", bean.play_id);
                intent.putExtra("play_position", position);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongClick(HomeLiveBean bean, int position) {

    }

    @Override
    public void onDestroy() {
        // The two cancelled tags refer to the banner and room-list requests, so their callbacks do
        // not touch views after destruction.
        super.onDestroy();
        MainHttpUtil.cancel("liveBannerYugao");
        MainHttpUtil.cancel("liveRoomList");
        EventBus.getDefault().unregister(this);
    }

    /**
     * On code 0, both lists are rebuilt from scratch and handed to the adapter, and only row 0
     * (the header) is redrawn. A missing "banner" or "notice" array, or a missing field in any
     * entry, throws JSONException; that aborts the whole update and the adapter keeps its previous
     * lists. Any other code is ignored.
     */
    public void initBannerAndYugao() {
        MainHttpUtil.getBanner(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        JSONArray banners = jsonObject.getJSONArray("banner");
                        JSONArray yugao = jsonObject.getJSONArray("notice");
                        //初始化轮播图
                        mBannerList = new ArrayList<>();
                        if (banners.length() > 0) {
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject jsonObject1 = banners.getJSONObject(i);
                                Map map = new ArrayMap();
                                map.put("brand_id", jsonObject1.getString("brand_id"));
                                map.put("brand_logo", jsonObject1.getString("brand_logo"));
                                map.put("brand_web", jsonObject1.getString("brand_web"));
                                mBannerList.add(map);
                            }
                        }

                        //初始化预告
                        mLiveYugao = new ArrayList<>();
                        if (yugao.length() > 0) {
                            for (int i = 0; i < yugao.length(); i++) {
                                JSONObject jsonObject1 = yugao.getJSONObject(i);
                                Map map = new ArrayMap();
                                map.put("room_id", jsonObject1.getString("room_id"));
                                map.put("scene_room_img", jsonObject1.getString("scene_room_img"));
                                map.put("scene_begin_time", jsonObject1.getString("scene_begin_time"));
                                map.put("room_autograph", jsonObject1.getString("room_autograph"));
                                map.put("scene_room_name", jsonObject1.getString("scene_room_name"));
                                map.put("scene_id", jsonObject1.getString("scene_id"));
                                mLiveYugao.add(map);
                            }
                        }
                        mAdapter.setBannerAndYugao(mBannerList, mLiveYugao);
                        mAdapter.notifyItemChanged(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Adds a bottom gap to every item and side gaps by column. For example, at 3 px per dp the
     * offset is 30 px: a left-column card gets left 30 and right 15, and a right-column card gets
     * left 15 and right 30. The two halves meet as a 30 px gutter, the same width as the outer
     * margins.
     */
    class GalleryItemDecoration extends RecyclerView.ItemDecoration {
        private int offset;


        GalleryItemDecoration() {
            offset = DpUtil.dp2px(10);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.bottom = offset;

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // A span index of -1 means the layout manager has not yet assigned a span, so side
            // insets are skipped for that pass.
            if (lp.getSpanIndex() != -1) {
                if (lp.getSpanIndex() % 2 == 0) { // 左列
                    // Adapter position 0 is the full-width header row, so it gets no side insets
                    // and spans edge to edge.
                    if (itemPosition != 0) {
                        outRect.right = offset / 2;
                        outRect.left = offset;
                    }
                } else { // 右列
                    if (itemPosition != 0) {
                        outRect.left = offset / 2;
                        outRect.right = offset;
                    }
                }
            }
        }
    }


    private void initLiveType() {
        // The first entry is the fixed default category with id "0", marked selected; server
        // categories follow, each unselected. If the JSON from AppTypeConfig fails to parse
        // partway, the entries added so far are kept.
        mLiveType = new ArrayList<>();
        Map map = new ArrayMap();
        map.put("category_id", "0");
        map.put("category_name", "推荐");
        map.put("isSelect", "1");
        mLiveType.add(map);
        try {
            JSONArray jsonArray = new JSONArray(AppTypeConfig.getLiveTypes());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                map = new ArrayMap();
                map.put("category_id", jsonObject.getString("category_id"));
                map.put("category_name", jsonObject.getString("category_name"));
                map.put("isSelect", "0");
                mLiveType.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == rl_search) {
            mContext.startActivity(new Intent(mContext, LiveSearchActivity.class));
        }
        if (v == img_clear) {
            // Clearing restores the unfiltered list by resetting both filters before the reload,
            // since the data helper reads them.
            isSearch = false;
            tv_search.setText("");
            tv_search.setHint("搜索直播ID/直播标题");
            img_clear.setVisibility(View.GONE);
            typeId = 0;
            userSearch = "";
            mRefreshView.initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(int position, String typeId, View view) {
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
        } else {
            if (position == 2) {
                this.typeId = Integer.valueOf(typeId);
                mRefreshView.initData();
                ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.color_ff5));
            } else if (position == 1) {
                Intent intent = new Intent(mContext, LiveNoticeActivity.class);
                intent.putExtra("sceneId", typeId);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Builds a 500 ms set that slides horizontally by moveDistance and fades to half opacity;
     * setFillAfter keeps the end state once it finishes.
     */
    private void hideFloatImage(int moveDistance) {
        isShowFloatImage = false;
        TranslateAnimation animation = new TranslateAnimation(0,
                moveDistance, 0, 0);
        animation.setDuration(500);
        AlphaAnimation alphainAnimation = new AlphaAnimation(1, 0.5f);
        alphainAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphainAnimation);

    }

    /**
     * Returns the MD5 of the stored "uid" joined with a fixed suffix; when no uid is stored, the
     * digest depends only on what getStringValue returns for a missing key.
     */
    public String getSign() {
        String user = SpUtil.getInstance().getStringValue("uid");
        return Encript.md5(user + "YOUR_SIGN_SALT");
    }
}
