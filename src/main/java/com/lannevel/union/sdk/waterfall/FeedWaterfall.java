/*
 * Makes one fallback load for a feed ad slot. onFailed marks the request finished, picks the other
 * platform from the failed one, and calls loadAd. loadAd sets the ad count to 1 and the unit id
 * from AdTool's adx manager, then hands the slot to the "gdt", "ssp" or "tt" loader with a null
 * callback, so the loader cannot call back into this object. The result, list, show and dismiss
 * callbacks are empty, and shouldRetry always returns false.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class FeedWaterfall implements AdCallback
{
    private UnionAdSlot slot;
    private UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Set only by onFailed and never reset, so after one failure isFinished stays true.
     */
    private boolean finished;

    public FeedWaterfall(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj) {}

    @Override
    public void onAdList(List<String> firstFailedTools, final UnionRewardVideoAd nextVideoAd) {}

    @Override
    public void onFailed(String platformId) {
        // Set before loadAd, so isFinished already reports true while the fallback load is still
        // running.
        finished = true;
        // 失败的是tt时改用gdt，否则改用tt
        String platform;
        // equalsIgnoreCase on the literal makes "TT" match as well, and a null platformId falls to
        // the else branch, so "gdt", "ssp" or null all switch to "__sdk__tt".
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
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                // Only the gdt branch sets an app id; slot type 1 goes through load and every
                // other type through loadFeed, both with an empty string in place of platformId.
                if (slot.getSlotType() == 1) {
                    GdtAdLoader.load(slot, listener, null, "", false);
                } else {
                    GdtAdLoader.loadFeed(slot, listener, null, "", false);
                }
            }else if("__sdk__ssp".equals(platform)){
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                // The ssp and tt branches keep whatever app id the slot already had and pass
                // platformId through unchanged.
                SspAdLoader.load(slot, listener, null, platformId, false);
            }else{
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.load(slot, listener, null, platformId,false);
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
