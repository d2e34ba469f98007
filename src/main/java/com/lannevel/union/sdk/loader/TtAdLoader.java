/*
 * Loads tt splash and feed ads with the slot's app id and unit id, and routes every answer through
 * the shared Loaders listeners under the name tt. The feed path turns tt's ad objects into views
 * before handing them on.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;

import java.util.ArrayList;
import java.util.List;

import standin.AdLoad;

/**
 * Loads tt ads.
 */
public final class TtAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, long timeout, boolean bidding) {
        TTAdNative.loadSplashAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                Loaders.splash(slot, "tt", listener, callback));
    }

    public static void load(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdCallback callback,
                            String platformId, boolean bidding) {
        // Made once, so the error path and the load path share the same reporting and fallback.
        final AdLoad.Listener<List<View>> feed = Loaders.feed(slot, "tt", listener, callback);
        TTAdNative.loadFeedAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                new AdLoad.Listener<List<TTFeedAd>>() {
                    @Override
                    public void onError(int code, String message) {
                        // Passed on unchanged, so the failure is reported and may move the
                        // waterfall on.
                        feed.onError(code, message);
                    }

                    @Override
                    public void onLoad(List<TTFeedAd> ads) {
                        List<View> views = new ArrayList<>();
                        for (TTFeedAd ad : ads) {
                            // Each ad supplies its own view, and the list keeps tt's order.
                            views.add(ad.getAdView());
                        }
                        feed.onLoad(views);
                    }
                });
    }
}
