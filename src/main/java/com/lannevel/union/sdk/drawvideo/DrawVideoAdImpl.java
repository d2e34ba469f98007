/*
 * Adapts one draw-style video ad to the UnionDrawVideoAd interface. The ad is held as a
 * TTDrawFeedAd, TTNativeExpressAd, KsDrawAd, NativeUnifiedADData or LiquidDrawVideoAd, and every
 * method picks its code path from the source tag the constructor sets. setInteractionListener does
 * the main work. For TTDrawFeedAd and NativeUnifiedADData it inflates a layout, fills it from the
 * ad and registers click views; for the other ads it lets the ad render itself. Except in the
 * LiquidDrawVideoAd branch, it also routes the SDK's show, click, video and download callbacks to
 * the stored listeners and to AdReporter. For the custom TTDrawFeedAd layout, render() must come
 * after setInteractionListener because it uses the views that call builds. playStartTime,
 * adCountdownTimer and remainingTime carry play time and the scene 1 countdown across callbacks,
 * and release and destroy free the ads.
 */
package com.lannevel.union.sdk.drawvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadReporter;
import com.lannevel.union.sdk.errors.DrawAdPreloader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor sets exactly one ad field, and each public method tests source
 * case-insensitively together with a non-null ad field before using it, so the branches never mix
 * ads of two kinds.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Receives the title-click, download and cancel events from the download confirm dialog. Both
     * the TTDrawFeedAd scene layout and the gdt layout open that dialog for download-type ads.
     * Every use checks it for null, so it may be left unset.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * View built by setInteractionListener for the TTDrawFeedAd paths and the gdt path.
     * getDrawView returns it for those sources, so it is null until setInteractionListener has
     * run.
     */
    private View drawView;

    /**
     * 信息流广告
     */
     DrawVideoAdViewHolder feedViewHolder;
    /**
     * Detail animation on ll_ad_detail, loaded again by each render() call for the custom
     * TTDrawFeedAd layout. The previous one is cancelled first, and release cancels it after
     * removing its listeners.
     */
    private Animator detailAnimator;
    /** Holds the detail animation's delayed button steps, so that release can remove them. */
    private Handler detailHandler;
     /**
      * Only the ks countdown ticks write to this holder's ad_video_time, and they do it inside try
      * blocks that swallow any exception.
      */
     KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Filled by createGdtView and read later by the gdt media and event callbacks. release sets it
     * to null.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
     /**
      * Holder for the listitem_tt_ad_draw_video layout, which is used when a TTDrawFeedAd is shown
      * in scene 1, 2 or 3. The countdown ticks write its ad_video_time label.
      */
     TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Native feed ad. Both custom layouts place the view from its getAdView() inside their
     * video_layout.
     */
    private TTDrawFeedAd ttFeedAd;
    /**
     * Template ad that renders its own view. Here only its listeners are wired and render() on it
     * is started.
     */
    private TTNativeExpressAd ttExpressAd;
    /**
     * Its view is fetched from the SDK against the current activity each time it is needed, not
     * cached.
     */
    private KsDrawAd ksDrawAd;
    /**
     * Owns its view, rendering and playback. This class only starts its render, forwards its
     * render success and starts its video.
     */
    private LiquidDrawVideoAd adxDrawAd;
    /**
     * Bound to the inflated gdt layout in createGdtView. destroy() and resume() also act on it.
     */
    private NativeUnifiedADData gdtAd;
     /**
      * Metadata passed to every AdReporter call. It is also read for duration, validity time, id,
      * title and cpm. duration is treated as milliseconds: the countdown uses it directly, and
      * getVideoDuration divides it by 1000. createGdtView writes iconUrl into it.
      */
     AdInfo adInfo;
    /**
     * Lowercase tag for the ad kind. The default "tt" covers both TTDrawFeedAd and
     * TTNativeExpressAd; the other constructors overwrite it.
     */
    private String source = "tt";
     /**
      * Passed to DrawAdPreloader.preloadDrawAdWf each time an ad reports a show.
      */
     UnionAdSlot adSlot;
     /**
      * Chooses layout and behaviour. A TTDrawFeedAd uses the custom detail layout unless scene is
      * 1, 2 or 3. Scene 1 shows the reward text and countdown, scene 3 hides the info container
      * until shortly after exposure, and for gdt, scene 0 shows the app detail card.
      */
     int scene;
    /**
     * Forwarded show, click and render events. It is set once by setInteractionListener and
     * cleared by release.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
     /**
      * Read when each video event arrives, not when the listeners are wired, so it may be set
      * before or after setInteractionListener.
      */
     UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Construction time in milliseconds. isValid and getCacheTime measure the ad's age from it.
     */
    private long createTime = 0;
     /** The scene 1 countdown of this ad. */
     CountDownTimer adCountdownTimer;
     /**
      * Milliseconds left on the scene 1 countdown. Each tick lowers it by 1000, and resume
      * callbacks build a new CountDownTimer from it. It stays 0 until a scene 1 start with a
      * positive duration sets it.
      */
     long remainingTime;

     /**
      * Wall-clock time of the latest video start. Pause callbacks report the time elapsed since it
      * and then set it back to 0.
      */
     long playStartTime = 0;

    /**
     * This is the only constructor that reads scene from the slot, so adSlot must not be null
     * here. source keeps its default "tt".
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        ttFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * scene keeps its default 0, which the express branches never read, and source stays "tt".
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The ks ad takes its scene from the caller and not from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The LiquidDrawVideoAd path reads neither scene nor the slot's scene; scene keeps its default
     * 0.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        adxDrawAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The gdt ad takes its scene from the caller, and createGdtView uses that scene to pick the
     * layout variant.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        gdtAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Returns a view that the ad or this class owns. The TTDrawFeedAd and gdt branches return
     * drawView, which is null before setInteractionListener. The ks branch asks the SDK for a view
     * on each call. It returns null when no ad field matches source, for example after release has
     * cleared the ad.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd  != null) {
            return ttExpressAd .getExpressAdView();
        }
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    /**
     * Starts playback for a LiquidDrawVideoAd, or restarts the detail animation of the custom
     * TTDrawFeedAd layout. It does nothing for the other ads or scenes.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Posting to the main looper makes startVideo run on the main thread whichever thread
            // calls render.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }
        // Same condition that setInteractionListener uses to build feedViewHolder, so this block
        // depends on that call having happened first.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null && (scene != 1 && scene != 2 && scene != 3)) {
            // Cancelling a running Animator also runs its onAnimationEnd, which shows the card and
            // slides it in. The resets below therefore come after the cancel, so they win over it.
            if (detailAnimator != null) {
                detailAnimator.cancel();
                detailAnimator = null;
            }
            // Returns the layout to its starting state: action button hidden and unselected, card
            // hidden and parked at -1000 px, detail row at 0. The animation can then replay from
            // the beginning.
            feedViewHolder.btn_video_ad_action.setVisibility(View.GONE);
            feedViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            feedViewHolder.rl_ad_detail_card.setTranslationX(-1000);
            feedViewHolder.rl_ad_detail_card.clearAnimation();
            feedViewHolder.ll_ad_detail.setTranslationX(0);
            feedViewHolder.ll_ad_detail.clearAnimation();
            feedViewHolder.btn_video_ad_action.setSelected(false);
            // A new animator is loaded on every render, so a listener left on the previous one
            // cannot fire again for this run.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(feedViewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The two delays count from the animation's start: the action button appears
                    // after 3000 ms and turns selected after 5000 ms. A Handler made with no
                    // arguments uses the looper of the thread that starts the animation.
                    detailHandler = new Handler();
                    detailHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);
                    detailHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            feedViewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the detail row's animation ends, the card is made visible and slides
                    // from -1000 to 0 over 300 ms.
                    feedViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    feedViewHolder.rl_ad_detail_card.animate()
                            .translationX(0)
                            .setDuration(300)
                            .start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            detailAnimator.start();
        }
    }

    /**
     * Stores the listener and builds or wires the ad for its source. The custom layouts report
     * render success at once, while the express ad and the LiquidDrawVideoAd report it later
     * through their own render callbacks.
     */
    @Override
    public void setInteractionListener(final UnionDrawVideoAd.InteractionListener listener) {
        // Once a non-null listener is stored, later calls return here, so views, click
        // registrations and SDK listeners are set up once per ad.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only render success is forwarded, and it goes to the listener argument, not the
            // field. Show, click and render-fail events from this ad are dropped here.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int type) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }
            });
            adxDrawAd.render();
            return;
        }
        // The custom detail layout serves a TTDrawFeedAd in every scene other than 1, 2 and 3,
        // including the default 0.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null && (scene != 1 && scene != 2 && scene != 3)) {
            if (ttFeedAd != null) {
                ttFeedAd.setCanInterruptVideoPlay(true);
                Context context = AdUnionTool.getAdTool().getContext();
                // Inflated without a parent, so the caller must attach the view, which it gets
                // through onRenderSuccess or getDrawView.
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                feedViewHolder = new DrawVideoAdViewHolder(drawView);
                feedViewHolder.video_layout.setVisibility(View.VISIBLE);
                View adView = ttFeedAd.getAdView();
                ttFeedAd.setCanInterruptVideoPlay(true);
                // A Glide-loaded icon is used when the ad has an icon URL. Otherwise the ad's logo
                // bitmap fills both the head and app icon views.
                if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(feedViewHolder.iv_head_icon);
                    Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(feedViewHolder.iv_app_icon);
                } else {
                    feedViewHolder.iv_head_icon.setImageBitmap(ttFeedAd.getAdLogo());
                    feedViewHolder.iv_app_icon.setImageBitmap(ttFeedAd.getAdLogo());
                }
                if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(feedViewHolder.img_thumb);
                }
                feedViewHolder.user_nick_name.setText(ttFeedAd.getTitle());
                feedViewHolder.tv_app_name.setText(ttFeedAd.getTitle());
                feedViewHolder.tv_desc.setText(ttFeedAd.getDescription());
                feedViewHolder.tv_app_desc.setText(ttFeedAd.getDescription());
                // Builds an inline logo 28 by 16 dp in size, using the bounds from dpToPx.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan imageSpan = new ImageSpan(drawable);
                // The span covers characters 1 to 3 of " ad", so the drawable replaces the text
                // "ad" and the leading space separates it from the description. append keeps the
                // span, which is why tv_desc receives a SpannableString rather than a plain
                // string.
                SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                feedViewHolder.tv_desc.append(spannableString);
                // Clearing first means the layout never holds more than one ad view inside
                // video_layout.
                feedViewHolder.video_layout.removeAllViews();
                feedViewHolder.video_layout.addView(adView);
                // The reported duration is scaled by 1000 for the progress bar, so 15.5 becomes a
                // max of 15500.
                int max = (int) (ttFeedAd.getVideoDuration() * 1000.0);
                feedViewHolder.pb_ad.setMax(max);
                // Close slides the card out to -1000 over 300 ms. After that the detail row slides
                // back to 0, undoing any offset the detail animation left on it.
                feedViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedViewHolder.rl_ad_detail_card.animate()
                                .translationX(-1000)
                                .setDuration(300)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // A listener set through animate() stays on that view's
                                        // animator, so it also fires when the card later slides in
                                        // to 0. This check limits the restore to the slide-out, or
                                        // to any animation that ends exactly at -1000.
                                        if (feedViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                            feedViewHolder.ll_ad_detail.animate()
                                                    .translationX(0)
                                                    .setDuration(300)
                                                    .start();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();
                    }
                });
                feedViewHolder.tv_video_ad_action.setSelected(true);
                // When the button text equals the view_detail string, a " >" suffix is added to
                // both action labels; other texts are shown as they are.
                if (context.getResources().getString(R.string.view_detail).equals(ttFeedAd.getButtonText())) {
                    feedViewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                    feedViewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText() + " >");
                } else {
                    feedViewHolder.btn_video_ad_action.setText(ttFeedAd.getButtonText());
                    feedViewHolder.tv_video_ad_action.setText(ttFeedAd.getButtonText());
                }
                // The container and both action labels are click views, and creativeViews stays
                // empty.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(feedViewHolder.layout_container_ad);
                List<View> creativeViews = new ArrayList<>();
                clickViews.add(feedViewHolder.btn_video_ad_action);
                clickViews.add(feedViewHolder.tv_video_ad_action);
                // Clicks are reported and forwarded only from onAdCreativeClick; onAdClicked does
                // nothing.
                ttFeedAd.registerViewForInteraction(feedViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        // The show is forwarded with a null view and type 0. It is then reported
                        // as both a show and an exposure, and a preload is started for the same
                        // slot.
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                    }
                });
                // Each callback forwards to videoListener when one is set, and some also report to
                // AdReporter.
                ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        // The detail string joins both codes with a colon, so errorCode 3 and
                        // extraCode 7 give "3:7". adInfo must not be null here because posId is
                        // read from it directly.
                        AdReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // Reports the milliseconds since playStartTime, then sets it back to 0.
                        AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });
                // Only interaction type 4 gets a download listener, and it is the type that also
                // gets the download label in the scene layout.
                if (ttFeedAd.getInteractionType() == 4) {
                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flags make sure download start and download finish are each
                        // reported at most once, however many progress or finish callbacks arrive.
                        private boolean activeReported, finishReported;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            // Besides the finish report, DownloadReporter gets the download URL
                            // from adInfo. That extra report is skipped when adInfo is null.
                            if (!finishReported) {
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadReporter.report(adInfo.downloadUrl, adInfo);
                                }
                                finishReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onIdle() {

                        }
                    });
                }
            }
            // Reports success at once with width and height 0, because the layout is complete at
            // this point and needs no separate render.
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // Reached only for a TTDrawFeedAd in scenes 1, 2 and 3, since the branch above returns for
        // every other scene.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null ) {
            if (ttFeedAd != null) {
                ttFeedAd.setCanInterruptVideoPlay(true);
                Context context = AdUnionTool.getAdTool().getContext();
                drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                View adView = ttFeedAd.getAdView();
                // In scene 3 the info container starts hidden. showAdInfoContainerDelayed slides
                // it in after exposure.
                if (scene == 3) {
                    ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                } else {
                    ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                ttFeedAd.setCanInterruptVideoPlay(true);
                if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(AdUnionTool.getAdTool().getContext()).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                }

                ttViewHolder.ad_title.setText(ttFeedAd.getTitle());
                // The label depends only on interaction type 4 versus any other type.
                ttViewHolder.ad_action.setText(ttFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Scene 1 shows the reward description. The countdown label appears only when
                // adInfo has a positive duration, which is the same condition that starts the
                // countdown on play.
                if (scene == 1) {
                    if (adInfo != null && adInfo.duration > 0L ) {
                        ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttViewHolder.tv_ad_desc.setText(ttFeedAd.getTitle());
                    ttViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                // Click views are the container and layoutAction, plus layoutTitle for any
                // interaction type other than 4.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttViewHolder.layout_container_ad);

                List<View> creativeViews = new ArrayList<>();
                if (ttFeedAd.getInteractionType() != 4) {
                    clickViews.add(ttViewHolder.layoutTitle);
                } else {
                    // For type 4, a tap on the title opens a confirm dialog instead. Its download
                    // button clicks layoutAction, which is a registered click view, so the SDK
                    // handles the click as if the user had tapped the action.
                    ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    ttViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // The title click is reported with the interaction type whether or not
                            // the dialog is shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(ttFeedAd.getInteractionType());
                            }
                            // The dialog is shown only while the current activity exists and is
                            // neither destroyed nor finishing.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }

                clickViews.add(ttViewHolder.layoutAction);
                ttFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        // This runs on every show callback. The helper acts only in scene 3 and
                        // returns when the holder is null.
                        showAdInfoContainerDelayed(ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                    }
                });
                ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        // The countdown starts only in scene 1 with a positive duration. Any
                        // earlier timer is cancelled, so a replay restarts the count from the full
                        // duration.
                        if (scene == 1 && adInfo != null && adInfo.duration > 0L ) {
                            if (adCountdownTimer != null) {
                                adCountdownTimer.cancel();
                                adCountdownTimer = null;
                            }
                            remainingTime = (long) adInfo.duration;
                            adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        // remainingTime follows the ticks in whole seconds, while
                                        // the label uses millisUntilFinished. A tick at 14600 ms
                                        // shows "14s" by integer division.
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            adCountdownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        // Pausing cancels the countdown but keeps the instance. The continue
                        // callback builds a new one from the time left.
                        if (adCountdownTimer != null) {
                            adCountdownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        // Resuming rebuilds the timer from remainingTime. With 9000 ms left, the
                        // new timer counts from 9 s, so the label continues instead of restarting.
                        if (scene == 1 && adInfo != null && remainingTime > 0L) {
                            if (adCountdownTimer != null) {
                                adCountdownTimer.cancel();
                                adCountdownTimer = null;
                            }
                            adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            ttViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ttViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            adCountdownTimer.start();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }
                });
                if (ttFeedAd.getInteractionType() == 4) {
                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean activeReported, finishReported;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishReported) {
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadReporter.report(adInfo.downloadUrl, adInfo);
                                }
                                finishReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onIdle() {

                        }
                    });
                }
                // The ad's own view is placed in video_layout last, after every label and listener
                // is set.
                ttViewHolder.video_layout.removeAllViews();
                ttViewHolder.video_layout.addView(adView);
            }
            // As in the custom layout, success is reported at once with zero size.
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // All gdt layout and binding work happens in createGdtView. A null result there is still
        // passed to onRenderSuccess.
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }
        // The express ad reports render success or failure itself through the listener below, once
        // the render() call at the end of this branch completes.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null ) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the native paths, show and click callbacks pass the SDK's own view and type
            // through to the listener.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdReporter.reportClick(adInfo);

                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            // Same play-time and completion reporting as the native feed path. onClickRetry is
            // left empty.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdReporter.reportError(adInfo.posId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {
                }
            });

            // Download reporting works as in the native paths and is limited to interaction type
            // 4.
            if (ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported, finishReported;

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                DownloadReporter.report(adInfo.downloadUrl, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onIdle() {

                    }
                });
            }

            // Starts the SDK's own render, whose result arrives in onRenderSuccess or onRenderFail
            // above.
            ttExpressAd.render();
            return;
        }
        // The ks view is fetched from the SDK again, and success is reported at once, before the
        // ks interaction listener is installed.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            if (listener != null) {
                // Width comes from getScreenWidthDp and height from UIUtils.getHeight, both
                // measured on the current activity.
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExposure(adInfo);
                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Same scene 1 countdown as the TTDrawFeedAd path, but ticks write to
                    // ksViewHolder's label.
                    if (scene == 1 && adInfo != null && adInfo.duration > 0L ) {
                        if (adCountdownTimer != null) {
                            adCountdownTimer.cancel();
                            adCountdownTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        adCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    // Pausing reports play time, then cancels the countdown and keeps
                    // remainingTime so that resume can continue from it.
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (adCountdownTimer != null) {
                        adCountdownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // The resume rebuild depends on remainingTime being above 0. It stays 0 unless
                    // a scene 1 start set it.
                    if (scene == 1 && adInfo != null && remainingTime > 0L) {
                        if (adCountdownTimer != null) {
                            adCountdownTimer.cancel();
                            adCountdownTimer = null;
                        }
                        adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        ksViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        adCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // The ks callback gives no codes, so 403 is passed for both and reported as
                // "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportError(adInfo.posId, "ks", 60009, 403 + ":" + 403);
                }
            });
        }
    }

    /**
     * Inflates the gdt layout, fills it for the current scene and binds it to the ad. It then
     * attaches the media view (only for pattern type 2) and the event listener. It returns null
     * only when ad is null.
     */
    private View createGdtView(final NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        // Any exception while filling or binding the layout is swallowed. The view is still
        // returned and the media and event listeners are still attached.
        try {
            String title;
            // Scene 3 hides the info container until showAdInfoContainerDelayed reveals it. Scene
            // 1 makes it visible and uses the reward text as the title, while every other scene
            // hides the countdown label and uses the ad's title.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0L) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                title = context.getResources().getString(R.string.ad_draw_reward_desc);
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                title = ad.getTitle();
            }
            gdtViewHolder.tv_ad_desc.setText(title);
            List<View> clickableViews = new ArrayList<>();
            List<View> customClickableViews = new ArrayList<>();
            // Scene 0 replaces the info container with the app detail card, and the card's views
            // become the click targets.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // The app name comes from the ad's app info. If that is missing or empty it falls
                // back to adInfo.appName, and otherwise stays "".
                if (ad.getAppMiitInfo() != null) {
                    appName = ad.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(ad.getTitle());
                // The label depends on isAppAd: app ads show the download string, all others the
                // landing string.
                gdtViewHolder.tv_video_ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The icon is bound as a custom clickable view and the action label as a normal
                // clickable one. The close button only hides the card.
                customClickableViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(ad.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(ad.getTitle());
                gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Writes the ad's icon URL into the shared adInfo, which the download confirm
                // dialog below receives.
                adInfo.iconUrl = ad.getIconUrl();
                // Non-app ads make the title a custom clickable view. App ads instead open the
                // confirm dialog, whose download button clicks layoutAction.
                if (!ad.isAppAd()) {
                    customClickableViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);

                            if (customItemClickListener != null) {
                                // Here the title click reports the ad pattern type, where the
                                // TTDrawFeedAd path reports its interaction type.
                                customItemClickListener.onTitleClick(ad.getAdPatternType());
                            }

                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Binding attaches the container and the two click lists to the ad, so the
            // scene-specific views chosen above are the only click targets.
            ad.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, customClickableViews);
        } catch (Exception e) {
        }
        // Only pattern type 2 gets a media view. For it, the options set auto-play policy 1,
        // unmuted auto-play, a muted detail page and no progress bar.
        if (ad.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            ad.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                // Play start sets the scene 1 countdown exactly as in the TTDrawFeedAd path,
                // writing to gdtViewHolder's label.
                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    if (scene == 1 && adInfo != null && adInfo.duration > 0L) {
                        if (adCountdownTimer != null) {
                            adCountdownTimer.cancel();
                            adCountdownTimer = null;
                        }
                        remainingTime = (long) adInfo.duration;
                        adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        adCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The gdt error gives a single code, so it fills both code arguments. The
                        // report string is code, a colon, then the error message.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.posId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoPause() {
                    AdReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (adCountdownTimer != null) {
                        adCountdownTimer.cancel();
                    }
                }

                // No scene check is needed here, because remainingTime becomes positive only after
                // a scene 1 start. Any old timer is cancelled before a new one is built.
                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    if (adCountdownTimer != null) {
                        adCountdownTimer.cancel();
                        adCountdownTimer = null;
                    }
                    if (remainingTime > 0L) {
                        adCountdownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        adCountdownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // On completion the label is forced to "0s", since the timer's onFinish leaves
                    // the text untouched.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
        // The gdt ad's exposure, click, error and status events are forwarded to
        // interactionListener and reported. Exposure also starts the delayed reveal of the info
        // container.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExposure(adInfo);
                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                showAdInfoContainerDelayed(gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    // An ad error is passed on as a render failure with a null view, carrying the
                    // ad's message and code.
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Keeps the action labels in line with the app's state as the ad reports changes.
                // Non-app ads always show the landing label, and any exception from the lookup is
                // swallowed.
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Each known app status sets both ad_action and tv_video_ad_action to a
                    // matching label.
                    switch (ad.getAppStatus()) {
                        case 1: {
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        }
                        case 8: {
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        }
                        // The download status label includes the ad's progress, so a progress of
                        // 42 gives "下载42%".
                        case 4: {
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + ad.getProgress() + "%");
                            break;
                        }
                        // Statuses 0 and 32 share the download label.
                        case 0:
                        case 32: {
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        }
                        case 16: {
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        }
                        // Any status not listed falls back to the landing label.
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * In scene 3, slides the ad info container up into view a few seconds after exposure.
     */
    private void showAdInfoContainerDelayed(final RelativeLayout container) {
        // A null container, which the callers pass when their holder is gone, ends the call before
        // anything is scheduled.
        if (container == null) {
            return;
        }
        try {
            // Only scene 3 is animated. In every other scene the container keeps the visibility
            // that the layout code gave it.
            if (scene == 3) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            // The animation moves the container from one full height below its
                            // place up to its place, over 400 ms.
                            final TranslateAnimation slideUpAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1,
                                    Animation.RELATIVE_TO_SELF, 0);
                            slideUpAnimation.setDuration(400);
                            // The extra 500 ms wait means the container appears about 3.5 seconds
                            // after exposure. It is made visible just before the slide starts.
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(slideUpAnimation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel by adding 0.5 before truncating.
     * At density 2.625, 28 dp gives 73.5 + 0.5 = 74 px and 16 dp gives 42 px.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Calls destroy on the gdt and TTDrawFeedAd ads only. release frees the other ads and the
     * listeners separately.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }

    /**
     * Replaces any earlier listener. Callbacks that are already wired read the new one at their
     * next event.
     */
    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * release drops the ad references, view holders, animator, countdown and listeners.
     */
    @Override
    public void release() {
        // The LiquidDrawVideoAd is destroyed and dropped. The TTDrawFeedAd and ks references are
        // only set to null here.
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttFeedAd != null) {
            ttFeedAd = null;
        }
        if (ttExpressAd  != null) {
            ttExpressAd .destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        // The detail animator and handler below read feedViewHolder, so they are stopped in the
        // steps that follow this point.
        feedViewHolder = null;
        gdtViewHolder = null;
        drawView = null;

        if (detailAnimator != null) {
            // The holder is already gone, so the animator's listener must not run on cancel.
            detailAnimator.removeAllListeners();
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Passing null removes every pending post on this handler, including both delayed button
        // steps.
        if (detailHandler != null) {
            detailHandler.removeCallbacksAndMessages(null);
        }

        // Cancels the scene 1 countdown so that no tick runs after release.
        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
            adCountdownTimer = null;
        }

        // With the listeners cleared, callbacks that arrive later find them null and skip
        // forwarding, because every forward checks for null. Reporting to AdReporter still runs.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * A LiquidDrawVideoAd supplies its own id, and the other sources use adInfo.id. The result is
     * "" when the matching object is missing.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    /**
     * Returns the source stored in adInfo, which can differ from the constructor's tag that
     * getSource returns. It is null when adInfo is missing.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * The default lifetime is 20 minutes, 1,200,000 ms, and a positive adInfo.validTime in
     * milliseconds overrides it. An ad created 19 minutes ago (1,140,000 ms) is valid; at 20
     * minutes it is not.
     */
    @Override
    public boolean isValid() {
        long timeout = 20 * 60 * 1000L;
        if (adInfo != null && adInfo.validTime > 0) {
            timeout = adInfo.validTime;
        }
        long duration = System.currentTimeMillis() - createTime;
        return duration < timeout;
    }

    /**
     * Returns "0" when adInfo is missing.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Returns "" when adInfo is missing, and getProType below returns -1 in that case.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    /**
     * Whole seconds since construction, truncated, so an age of 61,999 ms returns "61".
     */
    @Override
    public String getCacheTime() {
        long duration = System.currentTimeMillis() - createTime;
        return "" + duration/1000;
    }

    /**
     * A LiquidDrawVideoAd supplies its own title, and the other sources read adInfo.title. The
     * result is "" when the matching object is missing.
     */
    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    /**
     * For sources other than LiquidDrawVideoAd, adInfo.duration is converted from milliseconds to
     * seconds, so 15000 gives 15.0. With nothing matching, the result is 0.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        }
        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration/1000.0;
        }
        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration/1000.0;
        }
        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.duration/1000.0;
        }
        return 0;
    }

    /**
     * Stored and read when the download confirm dialog or title click fires, so it can be set at
     * any time before the user taps.
     */
    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    /**
     * Only the gdt ad has a resume step. For the other sources this method does nothing.
     */
    @Override
    public void resume() {
        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            gdtAd.resume();
        }
    }
}
