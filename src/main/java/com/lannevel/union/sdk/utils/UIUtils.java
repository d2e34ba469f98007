/*
 * Reads the screen size from an activity's display metrics, the width in dp and the height in
 * pixels.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class UIUtils {
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 720 px at density 2.0 yields 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** The screen height in pixels. */
    public static float getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
