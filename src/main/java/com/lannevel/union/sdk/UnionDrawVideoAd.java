/*
 * Declares what every draw video ad offers the app: its view, render and life-cycle calls, the
 * AdInfo that reports are built from, and waterfall data such as cpm and position. It also
 * declares three listener types, for interaction, video playback and the download confirm dialog.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A draw (full-screen video) ad.
 */
public interface UnionDrawVideoAd {
    View getDrawView();

    void render();

    void setInteractionListener(InteractionListener listener);

    void destroy();

    void setVideoListener(VideoListener listener);

    void release();

    AdInfo getAdInfo();

    /**
     * Replaces the AdInfo that this ad's later reports read.
     */
    void setAdInfo(AdInfo adInfo);

    String getId();

    String source();

    boolean isValid();

    String getCpm();

    String getSource();

    String getWfSort();

    int getProType();

    /** Seconds since the ad was made. */
    String getCacheTime();

    String getTitle();

    /** Seconds. */
    double getVideoDuration();

    void setCustomItemClickListener(CustomItemClickListener listener);

    void resume();

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /** The download confirm dialog of a download ad. */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        /**
         * Matches the download button of UnionSDKDialog; onCancel matches its cancel button.
         */
        void onDownload();

        void onCancel();
    }
}
