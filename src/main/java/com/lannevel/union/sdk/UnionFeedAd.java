/*
 * Wraps one view that a loader built for a feed ad, and declares the listener that gets either the
 * whole loaded list or one error code and message.
 */
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * A loaded feed ad.
 */
public final class UnionFeedAd {
    private final View feedView;

    public UnionFeedAd(View feedView) {
        this.feedView = feedView;
    }

    public View getFeedView() {
        return feedView;
    }

    public interface UnionFeedAdListener {
        void onFeedAdLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }
}
