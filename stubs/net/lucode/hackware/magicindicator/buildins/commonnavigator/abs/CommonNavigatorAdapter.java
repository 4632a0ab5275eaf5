// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the adapter that
// supplies the title count, each title view and the indicator view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
