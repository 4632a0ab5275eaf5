/*
 * Two-tab screen: page 0 lists pending evaluations in Evaluate_un_Holder, and page 1 lists written
 * ones in Evaluate_Holder in mode 0. Each page is an empty FrameLayout in a ViewPager, and
 * loadPageData creates a page's holder only when that page is first needed, keeping it in
 * mViewHolders. Both label taps and swipes set type and call initTab, which colours the selected
 * label and slides the indicator under it. The pending holder calls setnunber to show its count in
 * the tab label.
 */
package com.pelbelia.main.evaluate;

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

public class My_EvaluateActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_unevaluate,tv_evaluate;
    private ViewPager mViewPager;
    private RelativeLayout rl_tab_position;

    private List<FrameLayout> mViewList;
    /**
     * Index of the selected tab, 0 for pending and 1 for written, read by initTab.
     */
    private int type=0;

    private Evaluate_un_Holder evaluateHolder_un;
    private Evaluate_Holder evaluateHolder;

    private AbsMainViewHolder[] mViewHolders;
    private View top;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_evaluate;
    }

    @Override
    protected void main() {
        super.main();
        top = findViewById(R.id.title_evaluate);
        ((TextView) top.findViewById(R.id.tv_title)).setText("评价");
        setWindowStatusBarColor(this, R.color.textColor);
        rl_tab_position=findViewById(R.id.rl_tab_position);
        // The indicator is 3dp tall and half the screen wide, so it covers exactly one of the two
        // tabs; on a 1080px screen it is 540px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)  rl_tab_position.getLayoutParams();
        params.height= DpUtil.dp2px(3);
        params.width=SystemUtils.getScreenWidth(mContext)/2;
        rl_tab_position.setLayoutParams(params);
        tv_unevaluate=findViewById(R.id.un_evaluate);
        tv_evaluate=findViewById(R.id.evaluate);
        mViewPager=findViewById(R.id.viewPager);
        // A limit of 2 keeps both pages attached, so switching tabs never destroys a holder's
        // views.
        mViewPager.setOffscreenPageLimit(2);
        mViewList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(flParams);
            mViewList.add(frameLayout);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page's holder is created or loaded before the tab is updated, and then each
                // created holder is told whether it is the visible one.
                loadPageData(i);
                type = i;
                initTab();

                    if (mViewHolders != null) {
                        for (int j = 0, length_ = mViewHolders.length; j < length_; j++) {
                            AbsMainViewHolder vh = mViewHolders[j];
                            if (vh != null) {
                                vh.setShowed(i == j);
                            }
                        }
                    }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Created after the listener is registered but before the first load; loadPageData returns
        // early while this is still null.
        mViewHolders =new  AbsMainViewHolder[2];
        loadPageData(0);

    }
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // Positions are 0 or 1 only, matching the two frames and the two cases below.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout frameLayout = mViewList.get(position);
            if (frameLayout == null) {
                return;
            }
            switch (position) {
                case 0:
                    evaluateHolder_un = new Evaluate_un_Holder(mContext, frameLayout);
                    vh = evaluateHolder_un;
                    break;
                case 1:
                    evaluateHolder = new Evaluate_Holder(mContext, frameLayout);
                    vh = evaluateHolder;
                    break;
            }
            if (vh == null) {
                return;
            }
            // Stored before it is attached, so a later selection reuses this holder instead of
            // creating another one.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            // Runs on every selection, but the holders fetch only on their first loadData call.
            vh.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.un_evaluate) {
            type=0;
            initTab();
            // Jumps without animation; when the page actually changes, ViewPager also calls
            // onPageSelected, which runs the same tab update again.
            mViewPager.setCurrentItem(0, false);

        }else if (id == R.id.evaluate){
            type=1;
            initTab();
            mViewPager.setCurrentItem(1, false);
        }
    }
    private void initTab() {
        int normalColor = mContext.getResources().getColor(R.color.black);
        int checkedColor = mContext.getResources().getColor(R.color.color_ff5);
        tv_evaluate.setTextColor(normalColor);
        tv_unevaluate.setTextColor(normalColor);
        // Stays at {0, 0} if type is neither 0 nor 1, which moves the indicator to the left edge.
        int[] location = new int[2];
        switch (type) {
            case 0:
                tv_unevaluate.setTextColor(checkedColor);
                // The indicator's translation becomes the selected label's left edge in window
                // coordinates.
                tv_unevaluate.getLocationInWindow(location);
                break;
            case 1:
                tv_evaluate.setTextColor(checkedColor);
                tv_evaluate.getLocationInWindow(location);
                break;

        }
        // Once the indicator is visible it slides over 250ms with deceleration; if it is still
        // hidden, it is shown and placed at the target with no animation.
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate()
                    .translationX(location[0])
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(250)
                    .start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
    }
    /**
     * On API 21 and above this paints the status bar with the given colour and asks for dark
     * status icons; any exception is only printed.
     */
    private static void setWindowStatusBarColor(Activity activity, int resId) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(resId));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Label positions are only valid after layout, so the first placement waits for window
        // focus while the indicator is still GONE.
        if (hasFocus) {
            if (rl_tab_position.getVisibility() == View.GONE) {
                initTab();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    public void setnunber(int i){
        // Writes the pending tab label with the count, so 3 gives "待评价(3)".
        tv_unevaluate.setText("待评价("+i+")");

    }

}
