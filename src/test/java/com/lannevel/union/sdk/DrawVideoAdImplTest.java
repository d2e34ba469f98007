package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    private Activity activity;
    private UnionAdSlot slot;
    private AdInfo adInfo;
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
                events.add(name + " render " + width + "x" + height);
            }
        };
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
        adInfo.validTime = 1;
        Thread.sleep(5);
        assertFalse(drawAd.isValid());

        drawAd.setInteractionListener(listener("first"));
        drawAd.setInteractionListener(listener("second"));
        assertEquals("[first render 0.0x0.0]", events.toString());
        drawAd.destroy();
        assertNull(ad.eventListener);
        drawAd.release();
        assertNull(drawAd.getDrawView());
        drawAd.setInteractionListener(listener("third"));
        assertEquals("[first render 0.0x0.0, third render 0.0x0.0]", events.toString());

        DrawVideoAdImpl bare = new DrawVideoAdImpl(ad, null, 0, slot);
        assertEquals("", bare.getId());
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getWfSort());
        assertEquals(-1, bare.getProType());
    }
}
