/*
 * Sets up the main screen as a swipeable pager whose pages pair one-to-one with a row of
 * radio-button tabs. Each page's holder is built only when that page is first selected. Swiping
 * checks the matching tab and tapping a tab moves the pager; tab ids one above page positions tie
 * the two together. Each selection loads the page's data and marks only that holder as showing,
 * and the current holder is marked showing again when the video player arrives.
 */
package com.tingshen.jizan.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.FindFriendVIewHolder;
import com.pelbelia.main.views.MainAttentionViewHolder;
import com.pelbelia.main.views.MainHomeCityViewHolder;
import com.pelbelia.main.views.MainHomeRecommendViewHolder;
import com.pelbelia.main.views.MainShoppingMallViewHolder;
import com.pelbelia.main.views.UserCenterViewHolder;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.views.VideoScrollViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start and its main screen: the main-tab pages, one a tab.
 */
public class LauncherActivity extends AbsVideoPlayActivity {

    /**
     * The order here fixes the page position, the tab order and which holder createPage builds for
     * each page.
     */
    private static final int[] TITLES = {R.string.main_home_recommend, R.string.main_attention, R.string.main_home_city,
            R.string.main_shopping_mall, R.string.main_find_friend, R.string.main_me};

    private ViewPager mViewPager;
    private RadioGroup mTabGroup;
    private List<FrameLayout> mViewList;
    /**
     * Same length as TITLES; an entry stays null until its page is first loaded.
     */
    private AbsMainViewHolder[] mViewHolders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        // The live list's categories come with the app's config.
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // A null bean or missing live types leaves the stored categories untouched.
                if (bean != null && bean.getLiveTypes() != null) {
                    AppTypeConfig.writeLiveTypes(bean.getLiveTypes().toJSONString());
                }
            }
        });
        mViewPager = findViewById(R.id.viewPager);
        mTabGroup = findViewById(R.id.tab_group);
        mViewList = new ArrayList<>();
        mViewHolders = new AbsMainViewHolder[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
            RadioButton tab = new RadioButton(mContext);
            // Ids start at 1, so a tab's id minus one is its page position in both listeners
            // below.
            tab.setId(i + 1);
            tab.setText(TITLES[i]);
            mTabGroup.addView(tab, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeping every page alive means built holders and their views are not torn down when
        // swiped away.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab re-enters the tab listener, which only sets the pager to the
                // item it already shows.
                mTabGroup.check(position + 1);
                loadPageData(position);
                // Runs after loadPageData, so the selected holder ends up showing and every other
                // built holder is marked hidden.
                for (int i = 0; i < mViewHolders.length; i++) {
                    if (mViewHolders[i] != null) {
                        mViewHolders[i].setShowed(position == i);
                    }
                }
            }
        });
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> mViewPager.setCurrentItem(checkedId - 1, false));
        if (TITLES.length > 0) {
            // Checking tab 1 moves the pager to page 0. Page 0 is also loaded directly, because
            // the pager may not report a selection of the page it already shows.
            mTabGroup.check(1);
            loadPageData(0);
        }
    }

    private void loadPageData(int position) {
        // A holder is built, attached and subscribed to the activity lifecycle once. loadData runs
        // on every selection, not only the first.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            vh = createPage(position, mViewList.get(position));
            // A title with no case in createPage leaves the slot null, so that page is tried again
            // on its next selection.
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        vh.setShowed(true);
        vh.loadData();
    }

    private AbsMainViewHolder createPage(int position, FrameLayout parent) {
        switch (TITLES[position]) {
            case R.string.main_home_recommend:
                return new MainHomeRecommendViewHolder(mContext, parent);
            case R.string.main_attention:
                return new MainAttentionViewHolder(mContext, parent);
            case R.string.main_home_city:
                return new MainHomeCityViewHolder(mContext, parent);
            case R.string.main_shopping_mall:
                return new MainShoppingMallViewHolder(mContext, parent);
            case R.string.main_find_friend:
                return new FindFriendVIewHolder(mContext, parent);
            case R.string.main_me:
                return new UserCenterViewHolder(mContext, parent);
        }
        return null;
    }

    /**
     * The video page's player comes after its first load; it plays when its page is the one showing.
     */
    @Override
    public void setVideoScrollViewHolder(VideoScrollViewHolder videoScrollViewHolder) {
        super.setVideoScrollViewHolder(videoScrollViewHolder);
        // This is null if the current page's holder has not been built yet.
        AbsMainViewHolder vh = mViewHolders[mViewPager.getCurrentItem()];
        if (vh != null) {
            vh.setShowed(true);
        }
    }
}
