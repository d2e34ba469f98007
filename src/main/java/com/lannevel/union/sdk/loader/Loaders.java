/*
 * Builds the listeners that every network loader hands to its SDK, so all networks answer the app
 * the same way. On a fill, the views are wrapped into UnionSplashAd or UnionFeedAd objects for the
 * app's listener. On a failure, passedOn reports the error and decides whether the waterfall
 * callback or the app hears about it.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.waterfall.AdCallback;

import java.util.ArrayList;
import java.util.List;

import standin.AdLoad;

/**
 * What every loader does with its network's answer: a fill goes to the listener; a failure is
 * reported, then goes to the callback while it is not finished, else to the listener.
 */
final class Loaders {
    /**
     * Returns true when the callback took the failure, so the caller must not also tell the
     * listener.
     */
    private static boolean passedOn(UnionAdSlot slot, String network, int code, String message, AdCallback callback) {
        AdReporter.reportError(slot.getSlotId(), network, code, message);
        // With no callback, or a finished one, this returns false and the error goes to the app's
        // listener; the error is reported in both cases.
        if (callback != null && !callback.isFinished()) {
            callback.onFailed(network);
            return true;
        }
        return false;
    }

    static AdLoad.Listener<View> splash(final UnionAdSlot slot, final String network,
                                        final UnionSplashAd.UnionSplashAdListener listener, final AdCallback callback) {
        return new AdLoad.Listener<View>() {
            @Override
            public void onError(int code, String message) {
                if (!passedOn(slot, network, code, message, callback)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(View view) {
                listener.onSplashAdLoad(new UnionSplashAd(view));
            }
        };
    }

    static AdLoad.Listener<List<View>> feed(final UnionAdSlot slot, final String network,
                                            final UnionFeedAd.UnionFeedAdListener listener, final AdCallback callback) {
        return new AdLoad.Listener<List<View>>() {
            @Override
            public void onError(int code, String message) {
                if (!passedOn(slot, network, code, message, callback)) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(List<View> views) {
                // Each view becomes one UnionFeedAd, in order; an empty list still calls
                // onFeedAdLoad.
                List<UnionFeedAd> ads = new ArrayList<>();
                for (View view : views) {
                    ads.add(new UnionFeedAd(view));
                }
                listener.onFeedAdLoad(ads);
            }
        };
    }
}
