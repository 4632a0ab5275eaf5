/*
 * Follow page of the home screen: a two-page ViewPager whose pages start as empty FrameLayouts and
 * are filled on demand with a MainFriendViewHolder (index 0) and a MainFollowViewHolder (index 1).
 * A MagicIndicator tab strip is bound to the pager, so both swiping and tapping a title end in
 * onPageSelected. That callback calls loadPageData and marks only the chosen holder as showed.
 * loadPageData builds each child holder the first time its page is reached and afterwards only
 * calls its loadData again. A separate button opens ContactsNotesActivity.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.custom.ScaleTransitionPagerTitleView;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.ContactsNotesActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 主页 关注
 */

public class MainAttentionViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    /**
     * Sizes both the placeholder list and mViewHolders; titleArray must have the same length and
     * order.
     */
    private final static int PAGE_COUNT = 2;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * One placeholder per page, created before any holder exists, so the pager adapter has views
     * to show at once.
     */
    private List<FrameLayout> mViewList;
    private ImageView btn_contact;
    private MainFriendViewHolder mainFriendViewHolder;
    private MainFollowViewHolder mainFollowViewHolder;
    /**
     * Indexed by page; a slot stays null until that page's holder is built. The array itself is
     * null until the end of init.
     */
    private AbsMainViewHolder[] mViewHolders;
    public MainAttentionViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public MainAttentionViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_attention;
    }

    @Override
    public void init() {
        btn_contact=(ImageView) findViewById(R.id.btn_contact);
        btn_contact.setOnClickListener(this);
        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
                // Each built holder is told whether it is the visible page; unbuilt slots are
                // skipped.
                int len = mViewHolders.length;
                for (int i = 0; i < len; i++) {
                    AbsMainViewHolder vh = mViewHolders[i];
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Title order matches the holder order in loadPageData: index 0 is friends, index 1 is
        // follow.
        final String[] titleArray = new String[]{WordUtil.getString(R.string.friend),WordUtil.getString(R.string.follow)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // ARGB value: white at alpha 0xcc for unselected titles.
                simplePagerTitleView.setNormalColor(0xccffffff);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
                simplePagerTitleView.setText(titleArray[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // false switches pages without a smooth scroll; the pager still fires
                            // onPageSelected, which loads that page.
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DpUtil.dp2px(5));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.tab_yellow_color));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding relays pager scroll and selection to the indicator so the line follows swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        mViewHolders = new AbsMainViewHolder[PAGE_COUNT];
        // Page 0 is loaded directly because ViewPager does not report a selection for its starting
        // page.
        loadPageData(0);

    }

    /**
     * 加载页面数据
     */
    private void loadPageData(int position) {
        // Example: the first selection of page 1 finds mViewHolders[1] null, takes
        // mViewList.get(1), builds a MainFollowViewHolder on it, stores it, attaches it,
        // subscribes it to the activity lifecycle and loads; a later selection of page 1 only
        // repeats loadData.
        AbsMainViewHolder vh = null;
        // The assignment inside the condition reads the slot: an existing holder is reloaded and
        // the method ends. A null array means init has not finished, so nothing happens.
        if (mViewHolders == null || (vh = mViewHolders[position]) != null) {
            if (vh != null) {
                vh.loadData();
            }
            return;
        }
        // Only positions 0 and 1 get a holder; any other index in range leaves vh null and returns
        // below.
        if (mViewList == null || position >= mViewList.size()) {
            return;
        }
        FrameLayout container = mViewList.get(position);
        if (container == null) {
            return;
        }
        if (position == 0) {
            mainFriendViewHolder = new MainFriendViewHolder(mContext, container);
            vh=mainFriendViewHolder;
        } else if (position == 1) {
            mainFollowViewHolder = new MainFollowViewHolder(mContext, container);
            vh=mainFollowViewHolder;
        }
        if (vh == null) {
            return;
        }
        // Stored before attaching so a later call takes the reload branch instead of building a
        // second holder.
        mViewHolders[position] = vh;
        vh.addToParent();
        vh.subscribeActivityLifeCycle();
        vh.loadData();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_contact) {
            Intent intent=new Intent(mContext, ContactsNotesActivity.class);
            mContext.startActivity(intent);
        }
    }
}
