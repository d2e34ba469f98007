/*
 * Loads ssp splash and feed ads through the ADX SDK's manager, which takes the slot's unit id but
 * no app id. The answers go through the shared Loaders listeners under the network name ssp.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;

/**
 * Loads ssp ads, through the ADX SDK.
 */
public final class SspAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, long timeout, boolean bidding) {
        AdTool.getAdTool().getAdxManager().loadSplashAd(slot.getUnitId(), timeout, Loaders.splash(slot, "ssp", listener, callback));
    }

    public static void load(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdCallback callback,
                            String platformId, boolean bidding) {
        // The manager answers with views, so the shared feed listener is used directly, with no
        // adapting step.
        AdTool.getAdTool().getAdxManager().loadFeedAd(slot.getUnitId(), slot.getAdCount(), Loaders.feed(slot, "ssp", listener, callback));
    }
}
