/*
 * Loads one draw video ad per slot ahead of time by walking the slot's waterfall from the ADX SDK
 * one entry at a time. load takes the head entry, fills an AdInfo from it and starts that
 * network's load with a Step. A Step's error calls load again on what is left, while its fill
 * wraps the ad in DrawVideoAdImpl and stores it under the slot id. getDrawAd removes the stored
 * ad, so each fill is handed out once.
 */
package com.lannevel.union.sdk.errors;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdLoad;

/**
 * Preloads draw ads: one waits per slot until getDrawAd hands it out.
 */
public final class DrawAdPreloader {
    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();

    /**
     * Keyed by slot id; a second fill for a slot replaces the ad still waiting there.
     */
    private final Map<String, DrawVideoAdImpl> drawAds = new HashMap<>();

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Walks the slot's server waterfall in order; a failure or an unknown network moves on, and the
     * first fill waits for the slot.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        load(slot, AdTool.getAdTool().getAdxManager().getWaterfall(slot.getSlotId()));
    }

    /** The ad waiting for the slot, handed out once; null when none waits. */
    public DrawVideoAdImpl getDrawAd(String slotId) {
        return drawAds.remove(slotId);
    }

    private void load(final UnionAdSlot slot, final List<AdSetting.Data.As.Wf.So> waterfall) {
        // An empty waterfall, or one used up by failures, ends the walk with nothing stored.
        if (waterfall.isEmpty()) {
            return;
        }
        // Removing the head shrinks the list that every Step of this walk shares, so the next load
        // call tries the following entry; a waterfall of three entries means at most three tries.
        AdSetting.Data.As.Wf.So entry = waterfall.remove(0);
        final AdInfo adInfo = new AdInfo();
        adInfo.posId = slot.getSlotId();
        adInfo.source = entry.getId();
        adInfo.id = entry.getSi();
        adInfo.cpm = entry.getCpm();
        adInfo.validTime = entry.getVt();
        adInfo.wfSort = String.valueOf(entry.getPos());
        Context context = AdUnionTool.getAdTool().getContext();
        // The app id given at init for this network, or null if none was given.
        String appId = AdUnionTool.getAdTool().getAppId(entry.getId());
        // A tt entry loads an express draw ad for slot type 1 and a plain draw ad for any other
        // type.
        if ("tt".equals(entry.getId()) && slot.getSlotType() == 1) {
            TTAdNative.loadExpressDrawFeedAd(context, appId, entry.getSi(), new Step<TTNativeExpressAd>(slot, waterfall) {
                @Override
                DrawVideoAdImpl wrap(TTNativeExpressAd ad) {
                    return new DrawVideoAdImpl(ad, adInfo, slot);
                }
            });
        } else if ("tt".equals(entry.getId())) {
            TTAdNative.loadDrawFeedAd(context, appId, entry.getSi(), new Step<TTDrawFeedAd>(slot, waterfall) {
                @Override
                DrawVideoAdImpl wrap(TTDrawFeedAd ad) {
                    adInfo.title = ad.getTitle();
                    // Scaled by 1000 into AdInfo's milliseconds: a duration of 15 is stored as
                    // 15000.
                    adInfo.duration = ad.getVideoDuration() * 1000;
                    return new DrawVideoAdImpl(ad, adInfo, slot);
                }
            });
        } else if ("ks".equals(entry.getId())) {
            KsLoadManager.loadDrawAd(context, appId, entry.getSi(), new Step<KsDrawAd>(slot, waterfall) {
                @Override
                DrawVideoAdImpl wrap(KsDrawAd ad) {
                    return new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot);
                }
            });
        } else if ("gdt".equals(entry.getId())) {
            // Asks gdt for one ad; wrap takes the first ad of the list.
            GDTAdSdk.loadNativeUnifiedAd(context, appId, entry.getSi(), 1, new Step<List<NativeUnifiedADData>>(slot, waterfall) {
                @Override
                DrawVideoAdImpl wrap(List<NativeUnifiedADData> ads) {
                    NativeUnifiedADData ad = ads.get(0);
                    adInfo.title = ad.getTitle();
                    adInfo.duration = ad.getVideoDuration();
                    // appName stays null when gdt gives no app info.
                    if (ad.getAppMiitInfo() != null) {
                        adInfo.appName = ad.getAppMiitInfo().getAppName();
                    }
                    return new DrawVideoAdImpl(ad, adInfo, slot.getScene(), slot);
                }
            });
        } else if ("adx".equals(entry.getId())) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(entry.getSi(), new Step<LiquidDrawVideoAd>(slot, waterfall) {
                @Override
                DrawVideoAdImpl wrap(LiquidDrawVideoAd ad) {
                    adInfo.title = ad.getTitle();
                    adInfo.duration = ad.getDuration() * 1000;
                    return new DrawVideoAdImpl(ad, adInfo, slot);
                }
            });
        } else {
            // An unknown network is skipped at once: the next entry is tried within this same
            // call, with no request sent.
            load(slot, waterfall);
        }
    }

    /** One network's answer: a fill waits for the slot, a failure moves on to the next entry. */
    private abstract class Step<T> implements AdLoad.Listener<T> {
        private final UnionAdSlot slot;
        private final List<AdSetting.Data.As.Wf.So> waterfall;

        Step(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfall) {
            this.slot = slot;
            this.waterfall = waterfall;
        }

        /**
         * Runs on a fill alone, to finish the AdInfo and build the ad to store.
         */
        abstract DrawVideoAdImpl wrap(T ad);

        @Override
        public void onError(int code, String message) {
            // The failed entry was already removed, so this call tries the next one.
            load(slot, waterfall);
        }

        @Override
        public void onLoad(T ad) {
            // A fill ends the walk: load is not called again, so later entries stay untried.
            drawAds.put(slot.getSlotId(), wrap(ad));
        }
    }
}
