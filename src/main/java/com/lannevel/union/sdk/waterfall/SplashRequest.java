package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

/**
 * Makes one fallback load for a splash ad slot, bounded by the timeout given at construction.
 * onFailed marks the request finished, picks "__sdk__gdt" when the failed platform is "tt" (any
 * case) and "__sdk__tt" otherwise, and calls loadAd. loadAd sets the ad count to 1 and the unit id
 * from AdTool's adx manager, then starts the gdt or tt loader with a null callback and the stored
 * timeout. The other callbacks are empty, and shouldRetry always returns false.
 */
public final class SplashRequest implements AdCallback
{
    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener listener;
    private boolean finished;

    /**
     * Passed unchanged to both loaders; this class never checks or changes it.
     */
    private long timeout;

    public SplashRequest(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.timeout = timeout;
    }

    @Override
    public void onResult(Object obj) {}

    @Override
    public void onAdList(List<String> firstFailedTools, final UnionRewardVideoAd nextVideoAd) {}

    @Override
    public void onFailed(String platformId) {
        // Set before loadAd runs and never cleared, so isFinished is true from the first failure
        // on.
        finished = true;
        // 失败的是tt时改用gdt，否则改用tt
        String platform;
        if ("tt".equalsIgnoreCase(platformId)) {
            platform = "__sdk__gdt";
        } else {
            platform = "__sdk__tt";
        }
        loadAd(platform, platformId);

    }

    @Override
    public void loadAd(final String platform, final String platformId) {
        if(slot != null && listener != null) {
            Long.valueOf(slot.getSlotId());

            slot.setAdCount(1);
            if ("__sdk__gdt".equals(platform)) {
                // Only the gdt branch sets an app id; the tt branch uses whatever app id the slot
                // already carries.
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                // Bidding is always passed as false here.
                GdtAdLoader.load(slot, listener, null, platformId, timeout, false);
            }else{
                // Any platform other than "__sdk__gdt", including a null one, is loaded through
                // tt.
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.load(slot, listener, null, platformId,timeout,false);
            }
        }
    }

    @Override
    public boolean shouldRetry(int code, String message) {
        return false;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss(String data) {

    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
