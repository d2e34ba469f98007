package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdLoad;

/**
 * Stand-in for the KS ad network SDK's draw video ad (not part of this project). A click on its
 * view calls onAdClicked and its attachment to a window onAdShow. It has no player: the listener
 * is kept in a public field, where a test can call the video events.
 */
public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final String title;
    private View drawView;
    public AdInteractionListener interactionListener;

    public KsDrawAd(String title) {
        this.title = title;
    }

    /** The ad's view, made with the first context asked for it. */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = AdLoad.view(context, title);
            drawView.setOnClickListener(v -> interactionListener.onAdClicked());
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    interactionListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }
}
