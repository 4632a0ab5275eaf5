// Stand-in for the Banner library (com.to.aboomy.banner): a view laid over the banner that shows the
// page count and the current page; it follows the banner's page changes.
package com.to.aboomy.banner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator extends ViewPager.OnPageChangeListener {

    void initIndicatorCount(int pagerCount);

    View getView();

    RelativeLayout.LayoutParams getParams();
}
