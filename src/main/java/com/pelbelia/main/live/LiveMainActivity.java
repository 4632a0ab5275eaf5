/*
 * Shows MainHomeLiveViewHolder inside rl_root under a white status bar and loads its data on
 * start. While the holder reports itself shown, Back removes the holder's view; otherwise Back
 * leaves the activity.
 */
package com.pelbelia.main.live;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.MainHomeLiveViewHolder;

public class LiveMainActivity extends AbsActivity {
    private RelativeLayout rl_root;
    private MainHomeLiveViewHolder mainHomeLiveViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_main;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        addView();
    }

    /**
     * The null check reuses the existing holder if addView runs again.
     */
    private void addView() {
        if (mainHomeLiveViewHolder == null) {
            mainHomeLiveViewHolder = new MainHomeLiveViewHolder(mContext, (ViewGroup) findViewById(R.id.rl_root));
        }
        mainHomeLiveViewHolder.addToParent();
        mainHomeLiveViewHolder.subscribeActivityLifeCycle();
        mainHomeLiveViewHolder.loadData();
    }

    @Override
    public void onBackPressed() {
        if (mainHomeLiveViewHolder != null && mainHomeLiveViewHolder.isShowed()) {
            mainHomeLiveViewHolder.removeFromParent();
        } else {
            super.onBackPressed();
        }
    }


}
