package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the TT ad network SDK's native ad (not part of this project). Registered click
 * views call onAdClicked, creative views onAdCreativeClick, and the show fires when the container
 * is attached to a window. The listeners it is given are kept in public fields, where a test can
 * call them as the network would.
 */
public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final String imageUrl;
    public AdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;

    /** imageUrl, when not null, is both the icon and the video cover. */
    public TTNativeAd(String title, String description, String buttonText, int interactionType, String imageUrl) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** 4 is an app download ad. */
    public int getInteractionType() {
        return interactionType;
    }

    public TTImage getIcon() {
        return imageUrl == null ? null : new TTImage(imageUrl);
    }

    /**
     * Always a fresh gray 28 by 16 bitmap in this stub, whatever the ad, unlike the SDK, whose
     * method returns the ad network's own logo image.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void destroy() {
        interactionListener = null;
        downloadListener = null;
    }
}
