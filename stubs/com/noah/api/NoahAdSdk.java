package com.noah.api;

import android.content.Context;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the Noah ad network SDK's splash load (not part of this project): it answers on the
 * main thread with a splash view made from the request, or a no-fill error for an empty unit id.
 */
public final class NoahAdSdk {
    public static void loadSplashAd(final Context context, String appId, final String unitId, long timeout,
                                    AdLoad.Listener<View> listener) {
        AdLoad.answer(unitId, listener, () -> AdLoad.view(context, "noah splash " + unitId));
    }
}
