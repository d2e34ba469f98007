package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the TT ad network SDK's feed ad (not part of this project). It has no player: the
 * video listener it is given is kept in a public field, where a test can call it.
 */
public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    private final View adView;
    private final double videoDuration;
    public VideoAdListener videoAdListener;

    public TTFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                    String imageUrl, double videoDuration) {
        super(title, description, buttonText, interactionType, imageUrl);
        this.videoDuration = videoDuration;
        adView = AdLoad.view(context, title);
    }

    public View getAdView() {
        return adView;
    }

    public TTImage getVideoCoverImage() {
        return getIcon();
    }

    /** Seconds. */
    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }
}
