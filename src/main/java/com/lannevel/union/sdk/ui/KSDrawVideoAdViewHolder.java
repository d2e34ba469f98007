/*
 * Holds one public text field that nothing here fills; it starts as null.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The views of a ks draw ad with a countdown.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
