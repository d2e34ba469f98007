package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the TT ad network SDK's express (SDK-drawn) ad (not part of this project). A click
 * on its view calls onAdClicked, its attachment to a window the show, and render() answers render
 * success with the view at the screen's size. It has no player or downloader: those listeners
 * are kept in public fields, where a test can call them.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final View view;
    private final int interactionType;
    public boolean canInterruptVideoPlay;
    public ExpressAdInteractionListener interactionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;

    public TTNativeExpressAd(Context context, String title, int interactionType) {
        view = AdLoad.view(context, title);
        this.interactionType = interactionType;
        view.setOnClickListener(v -> interactionListener.onAdClicked(v, this.interactionType));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                interactionListener.onAdShow(v, TTNativeExpressAd.this.interactionType);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void render() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        interactionListener.onRenderSuccess(view, metrics.widthPixels, metrics.heightPixels);
    }

    public void destroy() {
        view.setOnClickListener(null);
    }
}
