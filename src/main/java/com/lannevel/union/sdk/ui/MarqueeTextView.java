/*
 * Shows its text on one line that keeps scrolling whether or not it has focus.
 */
package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that keeps scrolling, focused or not.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A TextView runs its marquee only while it is focused or selected, so always reporting
        // focus keeps it scrolling.
        return true;
    }
}
