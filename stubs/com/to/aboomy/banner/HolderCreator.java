// Stand-in for the Banner library (com.to.aboomy.banner): makes the view for one banner page.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {

    View createView(Context context, int index, Object item);
}
