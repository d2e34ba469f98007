/*
 * Loads gdt splash, express feed and native feed ads with the slot's app id and unit id. Every
 * answer goes to the shared Loaders listeners, so fills reach the app's listener and failures pass
 * through the waterfall callback first. The native feed path builds its own views before handing
 * them on.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdCallback;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdLoad;

/**
 * Loads gdt ads.
 */
public final class GdtAdLoader {
    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdCallback callback,
                            String platformId, long timeout, boolean bidding) {
        GDTAdSdk.loadSplashAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeout,
                Loaders.splash(slot, "gdt", listener, callback));
    }

    /** Express feed ads, drawn by gdt. */
    public static void load(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdCallback callback,
                            String platformId, boolean bidding) {
        // Asks for adCount ads; gdt renders them, so its views reach the app with no adapting
        // step.
        GDTAdSdk.loadNativeExpressAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                slot.getAdCount(), Loaders.feed(slot, "gdt", listener, callback));
    }

    /** Native feed ads: each shows its title in a container bound to the ad. */
    public static void loadFeed(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener, AdCallback callback,
                                String platformId, boolean bidding) {
        final Context context = AdUnionTool.getAdTool().getContext();
        // Built first, so that errors and the views built below take the same reporting and
        // fallback route as the other loads.
        final AdLoad.Listener<List<View>> feed = Loaders.feed(slot, "gdt", listener, callback);
        GDTAdSdk.loadNativeUnifiedAd(context, slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                new AdLoad.Listener<List<NativeUnifiedADData>>() {
                    @Override
                    public void onError(int code, String message) {
                        feed.onError(code, message);
                    }

                    @Override
                    public void onLoad(List<NativeUnifiedADData> ads) {
                        List<View> views = new ArrayList<>();
                        for (NativeUnifiedADData ad : ads) {
                            // Each ad gets its own NativeAdContainer, which holds a single
                            // TextView with the ad's title.
                            NativeAdContainer container = new NativeAdContainer(context, null);
                            TextView title = new TextView(context);
                            title.setText(ad.getTitle());
                            container.addView(title);
                            // Binds the ad to its container, with the title as the one view in the
                            // list of click views; the null arguments leave the other options
                            // unset.
                            ad.bindAdToView(context, container, null, Collections.<View>singletonList(title), null);
                            views.add(container);
                        }
                        // All views are handed on at once, in the order gdt returned the ads; an
                        // empty list reaches the app as an empty feed.
                        feed.onLoad(views);
                    }
                });
    }
}
