/*
 * Tests splash and feed waterfalls that try each network entry of a slot in turn until one fills,
 * and direct loaders that fall back once to a second network. Listeners record one string per
 * outcome, built from the text of the ad view shown, so each test compares the whole sequence. The
 * main looper is drained because loads finish in posted tasks.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.waterfall.FeedWaterfall;
import com.lannevel.union.sdk.waterfall.SplashRequest;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    private final List<String> events = new ArrayList<>();

    private final UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onSplashAdLoad(UnionSplashAd ad) {
            FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
            ad.showSplashAd(container);
            // showSplashAd puts the ad view into the container as its first child, a TextView
            // naming the network, type and unit id.
            events.add("splash " + text(container.getChildAt(0)));
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    };

    private final UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onFeedAdLoad(List<UnionFeedAd> ads) {
            View view = ads.get(0).getFeedView();
            // When the feed view is a NativeAdContainer, the text is in its first child.
            if (view instanceof NativeAdContainer) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            events.add(ads.size() + " feed " + text(view));
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }
    };

    @Before
    public void start() {
        TestSdk.start("{\"data\":{\"as\":["
                + "{\"id\":\"2001\",\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"\",\"pos\":1},{\"id\":\"ks\",\"si\":\"\",\"pos\":2},"
                + "{\"id\":\"gdt\",\"si\":\"g-2001\",\"pos\":3,\"vt\":900000,\"cpm\":\"8.5\"},{\"id\":\"smb\",\"si\":\"s-2001\",\"pos\":4}]}},"
                + "{\"id\":\"2002\",\"wf\":{\"so\":[{\"id\":\"noah\",\"si\":\"\",\"pos\":1},{\"id\":\"ssp\",\"si\":\"\",\"pos\":2}]}},"
                + "{\"id\":\"2003\",\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"\"},{\"id\":\"gdt\",\"si\":\"g-2003\"},{\"id\":\"ssp\",\"si\":\"p-2003\"}]}},"
                + "{\"id\":\"2004\",\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"t-2004\"},{\"id\":\"gdt\",\"si\":\"\"}]}},"
                + "{\"id\":\"2005\",\"wf\":{\"so\":[{\"id\":\"mtg\",\"si\":\"m-2005\"},{\"id\":\"gdt\",\"si\":\"g-2005\"}]}},"
                + "{\"id\":\"2006\",\"wf\":{\"so\":[{\"id\":\"noah\",\"si\":\"\"},{\"id\":\"mtg\",\"si\":\"m-2006\"}]}}]}}");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static UnionAdSlot slot(String slotId, int slotType) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setSlotType(slotType);
        // An empty unit id lets a test see when the fill writes the filling entry's si into the
        // slot.
        slot.setUnitId("");
        return slot;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashWaterfallMovesOnToTheFirstFill() {
        UnionAdSlot slot = slot("2001", 0);
        // Calling onFailed advances the waterfall here. tt and ks each leave one error report
        // before gdt fills, and gdt's si and app id land in the slot.
        new SplashWaterfall(slot, AdTool.getAdTool().getAdxManager().getWaterfall("2001"), splashListener, 3000).onFailed("");
        idle();
        assertEquals("[splash gdt splash g-2001]", events.toString());
        assertEquals("g-2001", slot.getUnitId());
        assertEquals("gdt-app", slot.getAppId());
        assertEquals(2, TestSdk.reports().size());
        assertEquals("tt", TestSdk.reports().get(0).get("source"));
        assertEquals("ks", TestSdk.reports().get(1).get("source"));
    }

    @Test
    public void splashWaterfallRunningDryTellsTheLastError() {
        // With noah and ssp both failing, the listener gets 20001, and the last report comes from
        // ssp, the final entry.
        new SplashWaterfall(slot("2002", 0), AdTool.getAdTool().getAdxManager().getWaterfall("2002"), splashListener, 3000).onFailed("");
        idle();
        assertEquals("[error 20001]", events.toString());
        assertEquals("ssp", TestSdk.reports().get(1).get("source"));
    }

    @Test
    public void splashWaterfallSkipsAnUnknownPlatform() {
        // mtg is expected to be passed over. 2005 reaches gdt, while 2006, whose other entry is
        // noah, ends with code -1.
        new SplashWaterfall(slot("2005", 0), AdTool.getAdTool().getAdxManager().getWaterfall("2005"), splashListener, 3000).onFailed("");
        idle();
        new SplashWaterfall(slot("2006", 0), AdTool.getAdTool().getAdxManager().getWaterfall("2006"), splashListener, 3000).onFailed("");
        idle();
        assertEquals("[splash gdt splash g-2005, error -1]", events.toString());
    }

    @Test
    public void splashWaterfallLoadAdTakesTheServersUnitId() {
        SplashWaterfall waterfall = new SplashWaterfall(slot("2004", 0), new ArrayList<>(), splashListener, 3000);
        // The expected outcomes are, in order: gdt has an empty si in 2004 and errors, ks has no
        // entry and errors, and the unrecognised name ends on tt with t-2004.
        waterfall.loadAd("__sdk__gdt", "");
        waterfall.loadAd("__sdk__ks", "");
        waterfall.loadAd("other", "");
        idle();
        assertEquals("[error 20001, error 20001, splash tt splash t-2004]", events.toString());
    }

    @Test
    public void splashRequestFallsBackOnce() {
        UnionAdSlot ttFirst = slot("2003", 0);
        // Called directly with an empty unit id, a loader fails and its SplashRequest tries the
        // other network with that slot's si. So gdt g-2003 fills for 2003, and tt t-2004 fills for
        // 2004.
        TtAdLoader.load(ttFirst, splashListener, new SplashRequest(ttFirst, splashListener, 3000), "", 3000, false);
        UnionAdSlot gdtFirst = slot("2004", 0);
        GdtAdLoader.load(gdtFirst, splashListener, new SplashRequest(gdtFirst, splashListener, 3000), "", 3000, false);
        idle();
        assertEquals("[splash gdt splash g-2003, splash tt splash t-2004]", events.toString());

        UnionAdSlot bothFail = slot("2004", 0);
        // For 2004 with tt first, the gdt fallback has an empty si, so the request ends in a
        // single error 20001 with no further attempt.
        TtAdLoader.load(bothFail, splashListener, new SplashRequest(bothFail, splashListener, 3000), "", 3000, false);
        idle();
        assertEquals("error 20001", events.get(2));
        assertEquals(3, events.size());
    }

    @Test
    public void feedWaterfallFallsBackToGdtBySlotType() {
        UnionAdSlot express = slot("2003", 1);
        // Slot type 1 is expected to fall back to gdt express and type 0 to gdt native, both with
        // g-2003. The gdt entry for 2004 has an empty si, so that request ends in error 20001.
        TtAdLoader.load(express, feedListener, new FeedWaterfall(express, feedListener), "", false);
        UnionAdSlot nativeFeed = slot("2003", 0);
        TtAdLoader.load(nativeFeed, feedListener, new FeedWaterfall(nativeFeed, feedListener), "", false);
        UnionAdSlot bothFail = slot("2004", 0);
        TtAdLoader.load(bothFail, feedListener, new FeedWaterfall(bothFail, feedListener), "", false);
        // The ssp result is expected first although it is requested last, so it is delivered
        // before the looper drains, while the tt fallbacks wait for the looper.
        new FeedWaterfall(slot("2003", 0), feedListener).loadAd("__sdk__ssp", "");
        idle();
        assertEquals("[1 feed ssp feed p-2003, 1 feed gdt express g-2003, 1 feed gdt native g-2003, error 20001]",
                events.toString());
    }
}
