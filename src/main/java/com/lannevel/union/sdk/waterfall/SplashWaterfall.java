package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SmbAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

/**
 * Advances through an ordered list of splash ad sources. Each onFailed call takes the head of
 * adList, copies its position, valid time and cpm onto the shared slot, removes it, and posts a
 * task to the main thread. That task sets the entry's unit and app ids and starts the matching
 * loader with this object as its callback. isFinished turns true once the list is empty. loadAd is
 * a separate direct path: it takes a "__sdk__" platform name, looks up the unit id through
 * AdTool's adx manager and passes no callback.
 */
public final class SplashWaterfall implements AdCallback
{
    /**
     * Consumed from the front by onFailed, so each entry is tried at most once; the constructor
     * keeps the caller's list rather than a copy, so the removals also show in the caller's list.
     */
    private List<AdSetting.Data.As.Wf.So> adList;

    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Set to true in the constructor and never changed here, so every loader call from this class
     * asks for bidding.
     */
    boolean biddingEnabled;
    long timeout;
    /**
     * Bound to the main looper so that loader calls in onFailed always run on the main thread,
     * whatever thread reported the failure.
     */
    private Handler handler;

    UnionAdSlot slot;

    public SplashWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;

        this.adList = adList;
        this.biddingEnabled = true;
        this.timeout = timeout;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onResult(Object obj) {}

    @Override
    public void onAdList(List<String> firstFailedTools, final UnionRewardVideoAd nextVideoAd) {}

    @Override
    public void onFailed(String platformId) {
        // 取出队列中的下一个平台，在主线程加载
        if(slot != null && listener != null && adList != null && adList.size() != 0) {
            final String platform = adList.get(0).getId();
            final String unitId = adList.get(0).getSi();

            Long.valueOf(slot.getSlotId());

            slot.setAdCount(1);
            // The position is turned into a string, for example 3 becomes "3", and the waterfall
            // switch is always set to "1".
            slot.setWf_sort(adList.get(0).getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(adList.get(0).getVt());
            slot.setCpm(adList.get(0).getCpm());

            // Removed before the task is posted, so isFinished inside the task already sees the
            // list without this entry.
            adList.remove(0);

            if(handler == null){
                handler = new Handler(Looper.getMainLooper());
            }
            // A platform that matches no branch loads nothing, so the chain moves on to the next
            // entry, or tells the listener once none is left.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The unit id comes from the list entry itself, unlike loadAd, which looks it
                    // up by slot id.
                    slot.setUnitId(unitId);
                    if("gdt".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtAdLoader.load(slot, listener, SplashWaterfall.this, platformId, timeout, biddingEnabled);
                    }
                    else if("tt".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtAdLoader.load(slot, listener, SplashWaterfall.this, platformId, timeout, biddingEnabled);
                    }
                    else if("ks".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        // The ks loader is the only one here called without the timeout.
                        KsAdLoader.load(slot, listener, SplashWaterfall.this, platformId, biddingEnabled);
                    }
                    else if("noah".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdLoader.load(slot, listener, SplashWaterfall.this, platformId, timeout, biddingEnabled);
                    }
                    else if("ssp".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspAdLoader.load(slot, listener, SplashWaterfall.this, platformId, timeout, biddingEnabled);
                    }
                    else if("smb".equals(platform)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbAdLoader.load(slot, listener, SplashWaterfall.this, platformId, timeout, biddingEnabled);
                    }
                    else if(!isFinished()) {
                        // This goes back through onFailed, which posts a new task rather than
                        // recursing on the stack. Example: with [gdt, foo], a second failure takes
                        // foo and leaves the list empty, so onError(-1, "unknown platform foo") is
                        // sent.
                        onFailed(platformId);
                    }
                    else {
                        listener.onError(-1, "unknown platform " + platform);
                    }
                }
            });
        }
    }

    @Override
    public void loadAd(final String platform, final String platformId) {
        // Unlike onFailed, this path passes a null callback, so a failed load here does not move
        // on to the rest of adList.
        if(slot != null && listener != null) {
            Long.valueOf(slot.getSlotId());

            slot.setAdCount(1);
            if ("__sdk__gdt".equals(platform)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                GdtAdLoader.load(slot, listener, null, platformId,timeout,biddingEnabled);
            }else if("__sdk__ks".equals(platform)){
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
                KsAdLoader.load(slot, listener, null, platformId, biddingEnabled);
            }else{
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                TtAdLoader.load(slot, listener, null, platformId,timeout,biddingEnabled);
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
        // Also reports true when the slot or listener is null, because onFailed could not load
        // anything in that case.
        if(slot != null && listener != null && adList != null && adList.size() != 0) {
            return false;
        }
        return true;
    }
}
