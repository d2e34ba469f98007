/*
 * Loads a ks splash ad with the slot's app id and unit id, passing no timeout. Loaders.splash then
 * sends a fill to the app's listener and a failure to the waterfall callback or the listener.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;

/**
 * Loads ks splash ads.
 */
public final class KsAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, boolean bidding) {
        KsLoadManager.loadSplashScreenAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                Loaders.splash(slot, "ks", listener, callback));
    }
}
