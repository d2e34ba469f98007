/*
 * Loads a noah splash ad with the slot's app id and unit id and the given timeout. Loaders.splash
 * wraps a fill for the app's listener and reports a failure before routing it on.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;
import com.noah.api.NoahAdSdk;

/**
 * Loads noah splash ads.
 */
public final class NoahAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, long timeout, boolean bidding) {
        NoahAdSdk.loadSplashAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                Loaders.splash(slot, "noah", listener, callback));
    }
}
