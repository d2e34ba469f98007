/*
 * Loads an smb splash ad with the slot's app id, unit id and the given timeout. Loaders.splash
 * wraps a fill for the listener and reports a failure before routing it on.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;
import com.smb.api.SmbAdSdk;

/**
 * Loads smb splash ads.
 */
public final class SmbAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, long timeout, boolean bidding) {
        SmbAdSdk.loadSplashAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                Loaders.splash(slot, "smb", listener, callback));
    }
}
