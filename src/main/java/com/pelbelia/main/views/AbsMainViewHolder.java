/*
 * Adds to the base holder a one-shot first-load flag, a shown flag that only its owner sets, and a
 * link to the host activity's life cycle. subscribeActivityLifeCycle registers an application-wide
 * callback that ignores every activity except the one this holder's context is. It forwards that
 * activity's resume, pause, a restart after a stop, and its destroy to the overridable no-op
 * methods at the bottom. The callback removes itself on destroy, so a later subscribe call
 * registers a fresh one.
 */
package com.pelbelia.main.views;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pelbelia.common.utils.ClickUtil;

/**
 * A page of a screen: it loads its data when first shown and follows its activity's life cycle.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    /**
     * Protected so subclasses can set it back to true, which makes the next isFirstLoadData call
     * report a first load again.
     */
    protected boolean mFirstLoadData = true;
    private boolean mShowed;
    /**
     * Non-null exactly while a callback is registered with the application; this is what blocks a
     * second registration.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    /**
     * True only the first time it is asked.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    public boolean isShowed() {
        return mShowed;
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    protected void toActivity(Class<?> cls) {
        mContext.startActivity(new Intent(mContext, cls));
    }

    /**
     * Calls onResume, onPause and onDestroy along with the activity's own.
     */
    public void subscribeActivityLifeCycle() {
        // Returns early when already subscribed, or when the context is not an Activity (for
        // example an application context), since there is then no activity to follow.
        if (mLifecycleCallbacks != null || !(mContext instanceof android.app.Activity)) {
            return;
        }
        final android.app.Activity activity = (android.app.Activity) mContext;
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            // Starts false, so the activity's first start after subscribing is not treated as a
            // restart; only a start that follows a stop calls onReStart.
            private boolean mStopped;

            @Override
            public void onActivityCreated(android.app.Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(android.app.Activity a) {
                // The application reports every activity to this callback, so each hook first
                // compares against the captured host activity.
                if (a == activity && mStopped) {
                    mStopped = false;
                    onReStart();
                }
            }

            @Override
            public void onActivityResumed(android.app.Activity a) {
                if (a == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(android.app.Activity a) {
                if (a == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(android.app.Activity a) {
                if (a == activity) {
                    mStopped = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity a) {
                if (a == activity) {
                    // Unregisters and clears the field before onDestroy, so the application stops
                    // holding this callback (and through it the holder) and a later
                    // subscribeActivityLifeCycle is not blocked.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    mLifecycleCallbacks = null;
                    onDestroy();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * These hooks are empty for subclasses to override; they fire only after
     * subscribeActivityLifeCycle has registered the callback.
     */
    public void onReStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
