package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the KS ad network SDK's loads (not part of this project): each answers on the main
 * thread with an ad made from the request, or with a no-fill error for an empty unit id.
 */
public final class KsLoadManager {
    public static void loadSplashScreenAd(final Context context, String appId, final String unitId,
                                          AdLoad.Listener<View> listener) {
        AdLoad.answer(unitId, listener, () -> AdLoad.view(context, "ks splash " + unitId));
    }

    public static void loadDrawAd(Context context, String appId, final String unitId, AdLoad.Listener<KsDrawAd> listener) {
        AdLoad.answer(unitId, listener, () -> new KsDrawAd("ks draw " + unitId));
    }
}
