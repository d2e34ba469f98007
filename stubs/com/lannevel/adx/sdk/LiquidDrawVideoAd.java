package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the ADX SDK's draw video ad (the maker's separate SDK, not part of this project).
 * It has no player: startVideo only marks the video as playing.
 */
public class LiquidDrawVideoAd {
    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int type);

        void onRenderSuccess(View view, float width, float height);
    }

    private final String id;
    private final String title;
    private final double duration;
    private final View view;
    private InteractionListener listener;
    private boolean playing;

    public LiquidDrawVideoAd(Context context, String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        view = AdLoad.view(context, title);
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** Answers render success with the view at the screen's size, in pixels. */
    public void render() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        listener.onRenderSuccess(view, metrics.widthPixels, metrics.heightPixels);
    }

    public void startVideo() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        playing = false;
        listener = null;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Seconds. */
    public double getDuration() {
        return duration;
    }
}
