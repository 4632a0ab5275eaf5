/*
 * Shows a merchant's after-sale orders in two swipeable pages: page 0 holds pending requests
 * (Merchant_un_Holder) and page 1 holds handled ones (Merchant_Holder). Each page's holder is
 * created the first time that page is shown, and its data is reloaded every time the page is
 * selected. Tapping a tab label or swiping keeps the `type` field, the tab text colours and the
 * sliding underline in step with the pager. The underline can only be placed once the tabs have
 * been laid out, so its first placement waits for window focus.
 */
package com.pelbelia.main.aftersale.merchant;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * `type` is the index of the selected page (0 pending, 1 handled) and drives initTab;
 * mViewHolders[i] is the lazily built holder for page i.
 */
public class After_sale_merchantActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_tab_position;
    private TextView tv_unevaluate;
    private TextView tv_evaluate;
    private ViewPager mViewPager;
    private List<FrameLayout> mViewList;
    private AbsMainViewHolder[] mViewHolders;
    private int type = 0;
    private Merchant_un_Holder merchant_un_holder;
    private Merchant_Holder merchant_holder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aftersale_mt;
    }


    @Override
    protected void main() {
        super.main();
        setWindowStatusBarColor(this, R.color.textColor);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        // The indicator is 3dp tall and half the screen wide, one tab's width; on a 1080px-wide
        // screen it is 540px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
        lp.height = DpUtil.dp2px(3);
        lp.width = SystemUtils.getScreenWidth(mContext) / 2;
        rl_tab_position.setLayoutParams(lp);

        tv_unevaluate = (TextView) findViewById(R.id.un_evaluate);
        tv_evaluate = (TextView) findViewById(R.id.evaluate);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 2 keeps both pages alive, so neither page's holder view is torn down when the
        // user swipes away from it.
        mViewPager.setOffscreenPageLimit(2);
        mViewList = new ArrayList<>();
        // Each page starts as an empty FrameLayout; its holder inflates into it later, in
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
                // The page's data is loaded before `type` changes, and initTab then reads the new
                // `type`.
                loadPageData(position);
                type = position;
                initTab();
                if (mViewHolders != null) {
                    int length = mViewHolders.length;
                    for (int i = 0; i < length; i++) {
                        AbsMainViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            // Only the holder at the selected index is marked shown; pages not
                            // built yet (null) are skipped.
                            vh.setShowed(position == i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The array is allocated after the listener is attached and before the first loadPageData,
        // so page 0 is built and loaded when the screen opens.
        mViewHolders = new AbsMainViewHolder[2];

        loadPageData(0);
    }


    /**
     * Builds the holder for `position` on first use: it is added to its FrameLayout and subscribed
     * to the activity lifecycle exactly once. loadData then runs on every call. An index with no
     * FrameLayout, or any index other than 0 or 1, returns without doing anything.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null)
            return;
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout fl = mViewList.get(position);
            if (fl == null) {
                return;
            }
            if (position == 0) {
                merchant_un_holder = new Merchant_un_Holder(mContext, fl);
                vh = merchant_un_holder;
            } else if (position == 1) {
                merchant_holder = new Merchant_Holder(mContext, fl);
                vh = merchant_holder;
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

    @Override
    public void onClick(View v) {
        // Nothing happens while canClick() returns false.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.un_evaluate) {//未售后
            type = 0;
            initTab();
            // The jump is not animated (false). onPageSelected still fires, which loads that
            // page's data.
            mViewPager.setCurrentItem(0, false);
        } else if (id == R.id.evaluate) {//已售后
            type = 1;
            initTab();
            mViewPager.setCurrentItem(1, false);
        }
    }


    /**
     * On API 21 and later, paints the status bar with the given colour and asks for dark
     * status-bar icons. Any exception is printed and ignored, so the screen still opens.
     */
    private static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets both labels to black, then highlights the one chosen by `type` and records its left x
     * in window coordinates. If the indicator is already visible it slides there over 250ms; if
     * not, it is shown and placed there at once. Any `type` other than 0 or 1 leaves the x at 0.
     */
    private void initTab() {
        int darkGray = mContext.getResources().getColor(R.color.black);
        int orangeFD9 = mContext.getResources().getColor(R.color.color_ff5);
        tv_evaluate.setTextColor(darkGray);
        tv_unevaluate.setTextColor(darkGray);
        int xLocation [] = new int[2];
        switch (type) {
            case 0:///未售后
                tv_unevaluate.setTextColor(orangeFD9);
                tv_unevaluate.getLocationInWindow(xLocation);
                break;
            case 1://已售后
                tv_evaluate.setTextColor(orangeFD9);
                tv_evaluate.getLocationInWindow(xLocation);
                break;
        }
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate()
                    .translationX(xLocation[0])
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(250)
                    .start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(xLocation[0]);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus arrives and the indicator is still GONE, the tabs have been laid out, so
        // their positions are valid. initTab makes the indicator visible, so this branch runs only
        // once.
        if (hasFocus && rl_tab_position.getVisibility() == View.GONE) {
            initTab();
        }
    }
}
