package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad network SDK's native ad (not part of this project). Bound click views
 * call onADClicked and the container's attachment to a window onADExposed. It has no player or
 * downloader: the listeners and the app status and progress are public fields, where a test can
 * set and call them as the network would.
 */
public class NativeUnifiedADData {
    /** The app behind an app ad. */
    public static class AppMiitInfo {
        private final String appName;

        public AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    private final String title;
    private final String iconUrl;
    private final String appName;
    private final int adPatternType;
    private final int videoDuration;
    public int appStatus;
    public int progress;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;

    /** appName null: not an app ad. adPatternType 2: a video ad. videoDuration in ms. */
    public NativeUnifiedADData(String title, String iconUrl, String appName, int adPatternType, int videoDuration) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.adPatternType = adPatternType;
        this.videoDuration = videoDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appName != null;
    }

    public AppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new AppMiitInfo(appName) : null;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * context and logoParams are ignored in this stub, so no logo is ever placed in the container,
     * unlike the SDK, which adds its ad logo to the container with those layout params.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> customClickableViews) {
        List<View> views = new ArrayList<>(clickableViews);
        if (customClickableViews != null) {
            views.addAll(customClickableViews);
        }
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * mediaView and option are ignored in this stub, so no video ever shows in the view and the
     * listener fires only when a test calls mediaListener, unlike the SDK, which plays the ad's
     * video inside the given MediaView.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** The stand-in has no player whose video it could resume. */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
