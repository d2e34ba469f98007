/*
 * Wraps the view a splash loader returned; the app receives it through UnionSplashAdListener and
 * places it with showSplashAd.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded splash ad.
 */
public final class UnionSplashAd {
    private final View splashView;

    public UnionSplashAd(View splashView) {
        this.splashView = splashView;
    }

    /** Shows the splash in the container the app gives, in place of what it held. */
    public void showSplashAd(ViewGroup container) {
        // Cleared first, so the splash ends up as the container's sole child.
        container.removeAllViews();
        container.addView(splashView);
    }

    public interface UnionSplashAdListener {
        void onSplashAdLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
