package com.qq.e.comm.managers;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

import standin.AdLoad;

/**
 * Stand-in for the GDT ad network SDK's loads (not part of this project): each answers on the main
 * thread with ads made from the request, or with a no-fill error for an empty unit id.
 */
public final class GDTAdSdk {
    public static void loadSplashAd(final Context context, String appId, final String unitId, long timeout,
                                    AdLoad.Listener<View> listener) {
        AdLoad.answer(unitId, listener, () -> AdLoad.view(context, "gdt splash " + unitId));
    }

    /** Express ads come drawn: one view each. */
    public static void loadNativeExpressAd(final Context context, String appId, final String unitId, final int count,
                                           AdLoad.Listener<List<View>> listener) {
        AdLoad.answer(unitId, count, listener, () -> AdLoad.view(context, "gdt express " + unitId));
    }

    public static void loadNativeUnifiedAd(Context context, String appId, final String unitId, final int count,
                                           AdLoad.Listener<List<NativeUnifiedADData>> listener) {
        AdLoad.answer(unitId, count, listener, () -> new NativeUnifiedADData("gdt native " + unitId, null, null, 2, 15000));
    }
}
