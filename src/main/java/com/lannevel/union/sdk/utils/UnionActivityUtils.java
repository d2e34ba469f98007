/*
 * Tracks the most recently created or resumed activity in one shared instance and clears it when
 * that same activity is destroyed, so callers get null rather than a destroyed activity.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the app's current activity, from the activity life cycle callbacks AdUnionTool registers.
 */
public final class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();

    private Activity currentActivity;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also sets the field, so returning to an older activity makes it current again.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying a background activity leaves
        // the current one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
