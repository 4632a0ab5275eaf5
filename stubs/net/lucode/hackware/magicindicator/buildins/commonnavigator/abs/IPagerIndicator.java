// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the indicator drawn
// under the titles; it is given the title views and the pager's scroll state.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onTitleViewsProvide(List<View> titleViews);
}
