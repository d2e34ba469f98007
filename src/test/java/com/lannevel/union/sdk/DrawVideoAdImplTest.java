/*
 * Tests DrawVideoAdImpl, which wraps one network's draw video ad (tt draw feed, tt express, gdt
 * native, ks draw or ADX) together with the slot's AdInfo, and either builds a view or forwards
 * the network's own view. Every listener appends one string per callback to a shared list, so each
 * test checks the exact order of events, and TestSdk.reportNames checks what the SDK reported. The
 * slot's scene picks the layout: scene 0 a side card with a detail panel, scene 1 a title bar with
 * a countdown, scene 3 an info block shown after a delay.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    private Activity activity;
    private UnionAdSlot slot;
    private AdInfo adInfo;
    /**
     * The list is shared by interaction and video listeners, so their callbacks land in one
     * ordered list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        TestSdk.start("{\"data\":{\"as\":[]}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new UnionAdSlot();
        slot.setSlotId("3001");
        adInfo = new AdInfo();
        adInfo.posId = "3001";
        adInfo.id = "unit-1";
        adInfo.title = "info title";
        adInfo.source = "gdt";
        adInfo.cpm = "9.5";
        adInfo.wfSort = "2";
        adInfo.duration = 15000;
        // A duration of 15000 is read back as 15.0 seconds by getVideoDuration, and proType and
        // wfSort are echoed by their getters.
        adInfo.proType = 3;
    }

    private UnionDrawVideoAd.InteractionListener listener(final String name) {
        return new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
                events.add(name + " click");
            }

            @Override
            public void onAdShow(View view, int type) {
                events.add(name + " show");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                events.add(name + " fail " + msg + " " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // This fires as soon as the listener is set. Built native views report 0x0, and
                // other ads report the network's own size.
                events.add(name + " render " + width + "x" + height);
            }
        };
    }

    private final UnionDrawVideoAd.VideoListener videoListener = new UnionDrawVideoAd.VideoListener() {
        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            events.add("video error " + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            events.add("video start");
        }

        @Override
        public void onVideoAdPaused() {
            events.add("video pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            events.add("video complete");
        }
    };

    /** Runs the main looper for the given time, a frame at a time, as a device would. */
    private static void idle(long millis) {
        // Stepping 10 ms at a time runs the timed posts in order with frames between them. For
        // example, idle(2900) makes 290 steps.
        for (long time = 0; time < millis; time += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ttNativeSceneZero() {
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "tt title", "tt desc", "查看详情", 3, null, 15.2);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, slot);
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(listener("ad"));
        View view = drawAd.getDrawView();
        // The render callback fires when the interaction listener is set, before the view is
        // attached.
        assertEquals("[ad render 0.0x0.0]", events.toString());
        assertEquals("tt title", text(view, R.id.user_nick_name));
        assertEquals("tt title", text(view, R.id.tv_app_name));
        assertEquals("tt desc", text(view, R.id.tv_app_desc));
        Spanned desc = (Spanned) ((TextView) view.findViewById(R.id.tv_desc)).getText();
        // The description gains a trailing " ad" whose icon ImageSpan starts at index 8, right
        // after "tt desc" (7 characters) and a space.
        assertEquals("tt desc ad", desc.toString());
        assertEquals(8, desc.getSpanStart(desc.getSpans(0, desc.length(), ImageSpan.class)[0]));
        // In this layout the action text gains a " >" suffix.
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        assertEquals("查看详情 >", text(view, R.id.tv_video_ad_action));
        // The progress bar max is the video length in milliseconds, so 15.2 s gives 15200.
        assertEquals(15200, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        // The network's own video view is placed as the first child of video_layout.
        assertSame(ad.getAdView(), ((ViewGroup) view.findViewById(R.id.video_layout)).getChildAt(0));

        activity.setContentView(view);
        // Attaching the view to a window triggers the show callback.
        assertEquals("[ad render 0.0x0.0, ad show]", events.toString());
        ShadowChoreographer.setPaused(true);
        // render() starts the scene-0 timeline. The action button appears between 2900 and 3100
        // ms, is selected by 5100 ms, and the detail card shows by 6100 ms.
        drawAd.render();
        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        idle(2900);
        assertEquals(View.GONE, button.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        idle(2000);
        assertTrue(button.isSelected());
        assertEquals(View.GONE, card.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0, card.getTranslationX(), 0);
        // When the card shows, it sits at x 0 and the detail panel moves to -1000. Closing the
        // card swaps them back over the next second.
        assertEquals(-1000, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0);
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        assertEquals(-1000, card.getTranslationX(), 0);
        assertEquals(0, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0);

        // Driving the ad's own listeners checks that each network callback is forwarded to the
        // matching union callback. The reports add click, play_duration and video_complete, and
        // the click, at index 2, is tagged with slot 3001.
        ad.interactionListener.onAdCreativeClick(button, ad);
        ad.videoAdListener.onVideoAdStartPlay(ad);
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdComplete(ad);
        assertEquals("[ad render 0.0x0.0, ad show, ad click, video start, video pause, video complete]", events.toString());
        assertEquals("[show, exposure, click, play_duration, video_complete]", TestSdk.reportNames());
        assertEquals("3001", TestSdk.reports().get(2).get("slot"));

        // A different call-to-action text is shown as given, without the " >" suffix.
        DrawVideoAdImpl other = new DrawVideoAdImpl(new TTDrawFeedAd(activity, "t", "d", "去看看", 3, null, 15), adInfo, slot);
        other.setInteractionListener(listener("other"));
        assertEquals("去看看", text(other.getDrawView(), R.id.btn_video_ad_action));

        // Rendering again and then releasing mid-animation must not throw while the remaining
        // timers run out.
        drawAd.render();
        idle(1000);
        drawAd.release();
        idle(5000);
    }

    @Test
    public void ttNativeSceneOneDownloadAd() {
        // Scene 1 with interaction type 4 and an app name yields the download layout: a fixed
        // action text and description, and a confirm dialog that names the app.
        slot.setScene(1);
        adInfo.appName = "Some App";
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "tt title", "tt desc", "下载", 4, null, 15);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, slot);
        drawAd.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            @Override
            public void onTitleClick(int type) {
                events.add("title " + type);
            }

            @Override
            public void onDownload() {
                events.add("download");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        drawAd.setInteractionListener(listener("ad"));
        View view = drawAd.getDrawView();
        assertEquals("tt title", text(view, R.id.ad_title));
        assertEquals("立即下载", text(view, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.adInfoContainer).getVisibility());
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(1000);
        assertEquals("14s", time.getText().toString());
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        idle(10);
        // Remaining seconds are shown rounded down. At 1000 ms, 15 - 1 gives 14s, and about 10 ms
        // later 13.99 s shows as 13s.
        assertEquals("13s", time.getText().toString());

        View action = view.findViewById(R.id.layoutAction);
        final View.OnClickListener adClick = shadowOf(action).getOnClickListener();
        // Wrapping the action's click listener shows that confirming the dialog clicks
        // layoutAction, the ad's own click target.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("ad got the click");
                adClick.onClick(v);
            }
        });
        // Tapping the title reports type 4 to the custom listener and opens the confirm dialog.
        // Its positive button then triggers the action click and onDownload.
        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定下载Some App吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("[ad render 0.0x0.0, title 4, ad got the click, download]", events.toString());

        ad.downloadListener.onDownloadActive(100, 10, "f", "a");
        ad.downloadListener.onDownloadActive(100, 20, "f", "a");
        ad.downloadListener.onDownloadFinished(100, "f", "a");
        // Two progress updates produce a single download_start, followed by download_finish and
        // download.
        assertEquals("[play_duration, download_start, download_finish, download]", TestSdk.reportNames());
    }

    @Test
    public void ttNativeSceneThreeShowsItsInfoAfterTheShow() {
        slot.setScene(3);
        TTDrawFeedAd ad = new TTDrawFeedAd(activity, "tt title", "tt desc", "查看详情", 3, null, 15);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, slot);
        drawAd.setInteractionListener(listener("ad"));
        View info = drawAd.getDrawView().findViewById(R.id.adInfoContainer);
        assertEquals("tt title", text(info, R.id.tv_ad_desc));
        assertEquals(View.GONE, info.getVisibility());
        activity.setContentView(drawAd.getDrawView());
        // Scene 3 reveals the info block between 3400 and 3600 ms after the show.
        idle(3400);
        assertEquals(View.GONE, info.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void gdtSceneZeroAppAd() {
        NativeUnifiedADData ad = new NativeUnifiedADData("gdt title", null, "Some App", 2, 15000);
        // The third argument selects the layout, and 0 gives the same side-card layout as tt scene
        // 0.
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, 0, slot);
        drawAd.setInteractionListener(listener("ad"));
        View view = drawAd.getDrawView();
        View card = view.findViewById(R.id.rl_ad_detail_card);
        // For gdt, the app name fills tv_app_name and the title goes to the description, and the
        // card is visible at once rather than after a timeline.
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Some App", text(view, R.id.tv_app_name));
        assertEquals("gdt title", text(view, R.id.tv_app_desc));
        assertEquals("立即下载", text(view, R.id.tv_video_ad_action));

        activity.setContentView(view);
        // Clicking the action view gives the click callback and the click report.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals("[ad render 0.0x0.0, ad show, ad click]", events.toString());
        assertEquals("[show, exposure, click]", TestSdk.reportNames());

        // Each app status code maps to one action label, written to both action views. Status 4
        // includes the progress value, so 42 shows as a percent.
        String[][] statusTexts = {{"1", "立即打开"}, {"8", "安装"}, {"4", "下载42%"}, {"32", "立即下载"},
                {"16", "下载失败，重新下载"}, {"64", "了解更多"}};
        ad.progress = 42;
        for (String[] statusText : statusTexts) {
            ad.appStatus = Integer.parseInt(statusText[0]);
            ad.eventListener.onADStatusChanged();
            assertEquals(statusText[1], text(view, R.id.ad_action));
            assertEquals(statusText[1], text(view, R.id.tv_video_ad_action));
        }
        // Close hides the gdt card right away, with no slide.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void gdtSceneOneVideoAndCountdown() {
        NativeUnifiedADData ad = new NativeUnifiedADData("gdt title", null, null, 2, 15000);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, 1, slot);
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(listener("ad"));
        View view = drawAd.getDrawView();
        assertEquals("gdt title", text(view, R.id.ad_title));
        assertEquals("了解更多", text(view, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        TextView time = view.findViewById(R.id.ad_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());

        // The countdown follows the gdt media callbacks: it holds during a pause, resumes
        // afterwards and jumps to 0s on completion.
        ad.mediaListener.onVideoStart();
        idle(1000);
        assertEquals("14s", time.getText().toString());
        ad.mediaListener.onVideoPause();
        idle(2000);
        assertEquals("14s", time.getText().toString());
        ad.mediaListener.onVideoResume();
        idle(10);
        assertEquals("13s", time.getText().toString());
        // Releasing a different ad must not stop this ad's countdown, so the timers belong to each
        // instance.
        new DrawVideoAdImpl(new NativeUnifiedADData("other", null, null, 2, 15000), adInfo, 1, slot).release();
        idle(1000);
        assertEquals("12s", time.getText().toString());
        ad.mediaListener.onVideoCompleted();
        assertEquals("0s", time.getText().toString());

        ad.appStatus = 1;
        ad.eventListener.onADStatusChanged();
        // In scene 1, status 1 leaves the action label unchanged, whereas scene 0 maps it to its
        // own label.
        assertEquals("了解更多", text(view, R.id.ad_action));
        view.findViewById(R.id.layoutTitle).performClick();
        // onADError reaches the listener as onRenderFail, carrying the message and code.
        ad.eventListener.onADError(new AdError(5004, "no ad"));
        assertEquals("[ad render 0.0x0.0, video start, video pause, video complete, ad click, ad fail no ad 5004]",
                events.toString());
        // No show or exposure is reported, because the view was never attached.
        assertEquals("[play_duration, video_complete, click]", TestSdk.reportNames());
    }

    @Test
    public void ttExpress() {
        TTNativeExpressAd ad = new TTNativeExpressAd(activity, "tt express", 3);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, slot);
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(listener("ad"));
        activity.setContentView(drawAd.getDrawView());
        // An express ad reports its own size, 320x470, and a click on its view counts as an ad
        // click.
        drawAd.getDrawView().performClick();
        ad.videoAdListener.onVideoAdStartPlay();
        ad.videoAdListener.onVideoAdComplete();
        assertEquals("[ad render 320.0x470.0, ad show, ad click, video start, video complete]", events.toString());
        assertEquals("[show, exposure, click, video_complete]", TestSdk.reportNames());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ksRendersAtTheCurrentActivitysScreenSize() {
        KsDrawAd ad = new KsDrawAd("ks ad");
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, 0, slot);
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(listener("ad"));
        activity.setContentView(drawAd.getDrawView());
        drawAd.getDrawView().performClick();
        ad.interactionListener.onVideoPlayStart();
        ad.interactionListener.onVideoPlayError();
        // At w360dp-h640dp-xhdpi, ks renders at 360 x 1280. That is the width in dp (720 px / 2.0)
        // and the height in pixels (640 dp x 2.0), and a play error reaches the video listener as
        // 403:403.
        assertEquals("[ad render 360.0x1280.0, ad show, ad click, video start, video error 403:403]", events.toString());
        assertEquals("[show, exposure, click]", TestSdk.reportNames());
    }

    @Test
    public void adxForwardsItsSizeAndStartsTheVideoOnTheMainThread() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd(activity, "adx-1", "adx title", 12.5);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, slot);
        drawAd.setInteractionListener(listener("ad"));
        assertEquals("[ad render 320.0x470.0]", events.toString());
        assertSame(ad.getView(), drawAd.getDrawView());
        // render() posts the ADX video start to the main looper, so playback begins only after a
        // frame is idled.
        drawAd.render();
        assertFalse(ad.isPlaying());
        idle(10);
        assertTrue(ad.isPlaying());
        assertEquals("adx-1", drawAd.getId());
        assertEquals("adx title", drawAd.getTitle());
        assertEquals(12.5, drawAd.getVideoDuration(), 0);
    }

    @Test
    public void infoValuesAndLifeCycle() throws InterruptedException {
        NativeUnifiedADData ad = new NativeUnifiedADData("gdt title", null, null, 2, 15000);
        DrawVideoAdImpl drawAd = new DrawVideoAdImpl(ad, adInfo, 0, slot);
        assertEquals("unit-1", drawAd.getId());
        assertEquals("info title", drawAd.getTitle());
        assertEquals(15.0, drawAd.getVideoDuration(), 0);
        assertEquals("9.5", drawAd.getCpm());
        assertEquals("gdt", drawAd.getSource());
        assertEquals("2", drawAd.getWfSort());
        assertEquals(3, drawAd.getProType());
        assertEquals("0", drawAd.getCacheTime());
        assertTrue(drawAd.isValid());
        // Shrinking validTime to 1 after a 5 ms sleep makes isValid false, so the check reads
        // validTime from adInfo each time.
        adInfo.validTime = 1;
        Thread.sleep(5);
        assertFalse(drawAd.isValid());

        drawAd.setInteractionListener(listener("first"));
        // Only the first listener gets the render callback, and a second listener set before
        // release is not rendered again.
        drawAd.setInteractionListener(listener("second"));
        assertEquals("[first render 0.0x0.0]", events.toString());
        // destroy clears the gdt ad's event listener. release drops the view, after which a new
        // listener is rendered again.
        drawAd.destroy();
        assertNull(ad.eventListener);
        drawAd.release();
        assertNull(drawAd.getDrawView());
        drawAd.setInteractionListener(listener("third"));
        assertEquals("[first render 0.0x0.0, third render 0.0x0.0]", events.toString());

        // With a null AdInfo, the getters fall back to "", "0", "" and -1.
        DrawVideoAdImpl bare = new DrawVideoAdImpl(ad, null, 0, slot);
        assertEquals("", bare.getId());
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getWfSort());
        assertEquals(-1, bare.getProType());
    }
}
