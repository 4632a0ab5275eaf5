/*
 * Shows a city-based banner carousel above a two-page ViewPager with a sliding tab indicator, and
 * creates the view holder for each page only when that page is first needed. main sets up the
 * views and fetches banners for the stored city. Tab taps and swipes both end in initTab, which
 * highlights the tab at mType, loads that page through loadPageData and moves the indicator. The
 * city picker returns through onActivityResult, which refetches banners and reloads any pages that
 * were already created.
 */
package com.pelbelia.main.oil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.to.aboomy.banner.ScaleInTransformer;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.city.CityLocationActivity;
import com.pelbelia.main.custom.AdvDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GasStationActivity extends AbsActivity implements View.OnClickListener, HolderCreator {

  /**
   * This request code ties the city picker's result back to onActivityResult.
   */
  private static int RequestCode = 54321;

  private TextView tv_type_1;
  private TextView tv_type_2;
  private TextView tv_city;
  private RelativeLayout rl_tab_position;
  private ViewPager mViewPager;
  /**
   * Index of the selected page, either 0 or 1. initTab reads it to choose the highlighted tab and
   * the page to load.
   */
  private int mType = 0;
  private List<FrameLayout> mViewList;
  /**
   * Holds one slot per pager page, and loadPageData fills each slot lazily. A null slot means that
   * page's holder does not exist yet.
   */
  private AbsMainViewHolder[] mViewHolders;
  private Banner banner;
  /**
   * Starts as the city from AppTypeConfig and is replaced by the city picker's result.
   */
  public String city;
  public ProcessResultUtil mProcessResultUtil;
  private OilWay1ViewHolder way1ViewHolder;
  private OilWay2ViewHolder way2ViewHolder;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_gas_station;
  }

  @Override
  protected void main() {
    setWindowStatusBar(this, R.color.white);
    mProcessResultUtil = new ProcessResultUtil(this);
    banner = (Banner) findViewById(R.id.banner);

    initView();

    getBanner(AppTypeConfig.getCity());
  }

  private void initView() {
    tv_type_1 = (TextView) findViewById(R.id.tv_type_1);
    tv_type_2 = (TextView) findViewById(R.id.tv_type_2);
    tv_city = (TextView) findViewById(R.id.tv_city);
    rl_tab_position = (RelativeLayout) findViewById(R.id.rl_tab_position);
    rl_tab_position.setOnClickListener(this);
    RelativeLayout.LayoutParams rl_params = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
    // The indicator is 3dp tall and half the screen wide.
    rl_params.height = DpUtil.dp2px(3);
    rl_params.width = SystemUtils.getScreenWidth(mContext) / 2;
    rl_tab_position.setLayoutParams(rl_params);

    city = AppTypeConfig.getCity();
    tv_city.setText(city);

    initPager();
  }

  /**
   * Parallel lists filled by getBanner: index i in each holds the image URL and the jump URL of
   * the same banner entry.
   */
  private List<String> mListMapBannerUrl;
  private List<String> mListMapWebUrl;

  private void getBanner(String city){
    MainHttpUtil.getOilBanner(city, new HttpCallback2() {
      @Override
      public void onSuccess(int code, String msg, String info) {
        // Only code 0 is handled. Both lists are rebuilt on each success, so a city change
        // replaces the earlier banners.
        if (code==0){
          mListMapBannerUrl = new ArrayList<>();
          mListMapWebUrl = new ArrayList<>();
          JSONObject obj = JSON.parseObject(info);
          JSONArray list = obj.getJSONArray("list");
          for (int i=0;i<list.size();i++){
            JSONObject obj1 = list.getJSONObject(i);
            mListMapBannerUrl.add(obj1.getString("banner_url"));
            mListMapWebUrl.add(obj1.getString("jump_url"));
          }

          initBanner();

          // The url entry is read as an object with its own banner_url and jump_url, and shown in
          // an AdvDialog, only when its string form is longer than five characters.
          if (obj.getString("url").length()>5){
            obj = obj.getJSONObject("url");
            AdvDialog advDialog = new AdvDialog(obj.getString("banner_url"),obj.getString("jump_url"));
            advDialog.show(getSupportFragmentManager(), "AdvDialog");
          }

        }
      }
    });
  }

  private void initBanner(){

    // An empty list hides the banner with INVISIBLE, which keeps its layout space.
    if (mListMapBannerUrl.size()>0){
      banner.setVisibility(View.VISIBLE);
      banner.setPageMargin(DpUtil.dp2px(10),DpUtil.dp2px(8))
              .setPageTransformer(true, new ScaleInTransformer())
              .setHolderCreator(this)
              .setAutoTurningTime(4000)
              .setOnPageClickListener((view, postion) -> {
                // The clicked page index picks the matching jump URL, and an entry without one
                // does nothing.
                if (TextUtils.isEmpty(mListMapWebUrl.get(postion))){
                  return;
                }
                WebViewActivity.forward(mContext,mListMapWebUrl.get(postion));
              })
              .setPages(mListMapBannerUrl);
      banner.startTurning();
    }else{
      banner.setVisibility(View.INVISIBLE);
    }

  }

  @Override
  public View createView(Context context, int pos, Object data) {
    RoundedImageView riv = new RoundedImageView(context);
    riv.setCornerRadius(DpUtil.dp2px(5));
    riv.setScaleType(ImageView.ScaleType.FIT_XY);
    ImgLoader.display(context,data.toString(),riv);
    return riv;
  }

  private void initPager() {
    mViewPager = (ViewPager) findViewById(R.id.viewPager);
    // A limit of 2 keeps both pages alive, so switching tabs does not tear down a page that is
    // already loaded.
    mViewPager.setOffscreenPageLimit(2);
    mViewList = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      FrameLayout frameLayout = new FrameLayout(mContext);
      frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      mViewList.add(frameLayout);
    }
    mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Loads the newly selected page, then updates mType and the tab highlight. Only the holder
        // at the selected index is marked as shown.
        loadPageData(position);
        mType = position;
        initTab();
        if (mViewHolders != null) {
          for (int i = 0, size = mViewHolders.length; i < size; i++) {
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
    // Must be allocated before initTab runs, because loadPageData returns early while this array
    // is null. initTab then creates and loads page 0.
    mViewHolders = new AbsMainViewHolder[2];
    initTab();
  }

  /**
   * On first use this creates the page's holder, OilWay1ViewHolder for 0 and OilWay2ViewHolder for
   * 1, attaches it to that page's FrameLayout and ties it to the activity lifecycle. Every call,
   * first or not, ends by asking the holder to load its data. Any other position returns without
   * loading.
   */
  private void loadPageData(int position) {
    if (mViewHolders == null) {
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
        way1ViewHolder = new OilWay1ViewHolder(mContext, frameLayout);
        vh = way1ViewHolder;
      }else if (position == 1){
        way2ViewHolder = new OilWay2ViewHolder(mContext, frameLayout);
        vh = way2ViewHolder;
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

  /**
   * Resets both tab labels to black, colours the one at mType, loads its page and takes that
   * label's x position in the window as the indicator's target.
   */
  private void initTab() {
    int black = mContext.getResources().getColor(R.color.black);
    int tabColor = mContext.getResources().getColor(R.color.color_ff5);
    tv_type_1.setTextColor(black);
    tv_type_2.setTextColor(black);

    int[] location = new int[2];
    switch (mType) {
      case 0:
        tv_type_1.setTextColor(tabColor);
        tv_type_1.getLocationInWindow(location);
        loadPageData(0);
        break;
      case 1:
        tv_type_2.setTextColor(tabColor);
        tv_type_2.getLocationInWindow(location);
        loadPageData(1);
        break;
    }
    // Once the indicator is visible it slides to the target over 250 ms. The first time it is only
    // made visible and placed, without animation.
    if (rl_tab_position.getVisibility() == View.VISIBLE) {
      rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
    } else {
      rl_tab_position.setVisibility(View.VISIBLE);
      rl_tab_position.setTranslationX(location[0]);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onClick(View v) {
    // Tab taps set mType and refresh the tabs, then switch pages without animation. If the page
    // actually changes, onPageSelected also runs.
    int id = v.getId();
    if (id == R.id.tv_type_1) {
      mType = 0;
      initTab();
      if (mViewPager != null) {
        mViewPager.setCurrentItem(0, false);
      }
    } else if (id == R.id.tv_type_2) {
      mType = 1;
      initTab();
      if (mViewPager != null) {
        mViewPager.setCurrentItem(1, false);
      }
    } else if (id == R.id.ll_city) {
      startActivityForResult(new Intent(mContext, CityLocationActivity.class), RequestCode);
    } else if (id == R.id.btn_scan) {
      // Storage and camera permissions are requested first, and the scanner opens only from the
      // grant callback.
      mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
              () -> CaptureActivity2.forward2((Activity) mContext,null));
    } else if (id == R.id.tv_myCard) {
      mContext.startActivity(new Intent(mContext,MyOilCardActivity.class));
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // getLocationInWindow reports real positions only after layout, so initTab runs again once the
    // window has focus while the indicator is still GONE. initTab leaves the indicator visible, so
    // later focus changes skip this.
    if (hasFocus && rl_tab_position.getVisibility() == View.GONE) {
      initTab();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Handles only a successful city picker result that carries data. The City extra becomes the
    // label and the city field, banners are fetched for it, and any page holders already created
    // reload.
    if (requestCode == RequestCode) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          String stringExtra = data.getStringExtra("City");
          tv_city.setText(stringExtra);
          city = stringExtra;
          getBanner(city);

          if (way1ViewHolder!=null){
            way1ViewHolder.loadData();
          }
          if (way2ViewHolder!=null){
            way2ViewHolder.loadData();
          }
        }
      }
    }
  }
}
