/*
 * Tests that the draw ad preloader walks a slot's waterfall, keeps the first ad that fills and
 * hands it out once. The setup loads server settings for four slots. preload() requests a slot,
 * drains the main looper so the asynchronous loads finish, then takes the cached ad. Showing an ad
 * is expected to start the next preload for its slot.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.errors.DrawAdPreloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawAdPreloaderTest {
    private final UnionDrawVideoAd.InteractionListener listener = new UnionDrawVideoAd.InteractionListener() {
        @Override
        public void onAdClick(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
        }
    };

    @Before
    public void start() {
        // Slot 4001 is expected to end on gdt, its third entry, whose pos, vt and cpm come back as
        // wfSort "2", validTime 600000 and cpm "7.5". Slot 4004 likewise ends on adx after a ks
        // entry with an empty si.
        TestSdk.start("{\"data\":{\"as\":["
                + "{\"id\":\"4001\",\"wf\":{\"so\":[{\"id\":\"bd\",\"si\":\"b-4001\"},{\"id\":\"tt\",\"si\":\"\",\"pos\":1},"
                + "{\"id\":\"gdt\",\"si\":\"g-4001\",\"pos\":2,\"vt\":600000,\"cpm\":\"7.5\"}]}},"
                + "{\"id\":\"4002\",\"wf\":{\"so\":[{\"id\":\"ks\",\"si\":\"k-4002\",\"pos\":1}]}},"
                + "{\"id\":\"4003\",\"wf\":{\"so\":[{\"id\":\"tt\",\"si\":\"t-4003\",\"pos\":1}]}},"
                + "{\"id\":\"4004\",\"wf\":{\"so\":[{\"id\":\"ks\",\"si\":\"\"},{\"id\":\"adx\",\"si\":\"a-4004\",\"pos\":2}]}}]}}");
    }

    private static DrawVideoAdImpl preload(String slotId, int slotType) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setSlotType(slotType);
        DrawAdPreloader.getInstance().preloadDrawAdWf(slot);
        // Loads finish in posted main-looper tasks, so the looper is drained before the cache is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return DrawAdPreloader.getInstance().getDrawAd(slotId);
    }

    @Test
    public void theFirstFillOfTheWaterfallIsHandedOutOnce() {
        DrawVideoAdImpl drawAd = preload("4001", 0);
        assertEquals("gdt", drawAd.getSource());
        assertEquals("gdt", drawAd.source());
        assertEquals("g-4001", drawAd.getId());
        assertEquals("7.5", drawAd.getCpm());
        assertEquals("2", drawAd.getWfSort());
        assertEquals("gdt native g-4001", drawAd.getTitle());
        assertEquals(15.0, drawAd.getVideoDuration(), 0);
        assertEquals(600000, drawAd.getAdInfo().validTime);
        assertEquals("4001", drawAd.getAdInfo().posId);
        // A second take returns null, so each cached ad is handed out only once.
        assertNull(DrawAdPreloader.getInstance().getDrawAd("4001"));
    }

    @Test
    public void eachNetworkGivesItsOwnDrawAd() {
        // Slot type 1 picks the express form, whose view here is a TextView, while type 0 yields
        // the draw-feed form with a title.
        DrawVideoAdImpl express = preload("4003", 1);
        assertEquals("tt express t-4003", ((TextView) express.getDrawView()).getText().toString());
        DrawVideoAdImpl feed = preload("4003", 0);
        assertEquals("tt draw t-4003", feed.getTitle());
        assertEquals(15.0, feed.getVideoDuration(), 0);
        DrawVideoAdImpl adx = preload("4004", 0);
        assertEquals("adx", adx.getSource());
        assertEquals("a-4004", adx.getId());
    }

    @Test
    public void aShowPreloadsTheNextAdOfItsSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawVideoAdImpl shown = preload("4002", 0);
        assertEquals("ks", shown.getSource());
        shown.setInteractionListener(listener);
        // Attaching the view to a window counts as the show, which is expected to start a new
        // preload for slot 4002 that yields a different ad.
        activity.setContentView(shown.getDrawView());
        shadowOf(Looper.getMainLooper()).idle();
        DrawVideoAdImpl next = DrawAdPreloader.getInstance().getDrawAd("4002");
        assertNotNull(next);
        assertNotSame(shown, next);
    }
}
