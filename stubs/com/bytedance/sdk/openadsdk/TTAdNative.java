package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdLoad;

/**
 * Stand-in for the TT ad network SDK's loads (not part of this project): each answers on the main
 * thread with ads made from the request, or with a no-fill error for an empty unit id.
 */
public final class TTAdNative {
    public static void loadSplashAd(final Context context, String appId, final String unitId, long timeout,
                                    AdLoad.Listener<View> listener) {
        AdLoad.answer(unitId, listener, () -> AdLoad.view(context, "tt splash " + unitId));
    }

    public static void loadFeedAd(final Context context, String appId, final String unitId, final int count,
                                  AdLoad.Listener<List<TTFeedAd>> listener) {
        AdLoad.answer(unitId, count, listener, () -> new TTFeedAd(context, "tt feed " + unitId, unitId, "查看详情", 3, null, 15));
    }

    public static void loadDrawFeedAd(final Context context, String appId, final String unitId,
                                      AdLoad.Listener<TTDrawFeedAd> listener) {
        AdLoad.answer(unitId, listener, () -> new TTDrawFeedAd(context, "tt draw " + unitId, unitId, "查看详情", 3, null, 15));
    }

    public static void loadExpressDrawFeedAd(final Context context, String appId, final String unitId,
                                             AdLoad.Listener<TTNativeExpressAd> listener) {
        AdLoad.answer(unitId, listener, () -> new TTNativeExpressAd(context, "tt express " + unitId, 3));
    }
}
