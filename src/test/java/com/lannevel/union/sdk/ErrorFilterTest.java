/*
 * Tests that error reports pass through a per-slot filter built from the server's ermr codes and
 * messages, with a built-in rule for slots that have no config.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.errors.ErrorFilter;
import com.lannevel.union.sdk.report.AdReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ErrorFilterTest {
    @Before
    public void start() {
        TestSdk.start("{\"data\":{\"as\":["
                + "{\"id\":\"1001\",\"ermr\":{\"er_cd\":[\"20001\",\"40002\"],\"er_ms\":[\"timeout\"]}},"
                + "{\"id\":\"1002\",\"ermr\":{\"er_cd\":[],\"er_ms\":[]}},"
                + "{\"id\":\"1003\",\"ermr\":{}}]}}");
    }

    @Test
    public void reportErrorReportsWhatTheSlotsConfigPasses() {
        // Only the first and last reports are expected to pass. The second has a listed code but
        // "timeout" in its message, the third has an unlisted code, and a null message does not
        // block a listed code.
        AdReporter.reportError("1001", "tt", 20001, "no fill");
        AdReporter.reportError("1001", "tt", 20001, "load timeout");
        AdReporter.reportError("1001", "gdt", 50000, "no fill");
        AdReporter.reportError("1001", "ks", 40002, null);

        assertEquals(2, TestSdk.reports().size());
        Map<String, String> report = TestSdk.reports().get(0);
        assertEquals("error", report.get("event"));
        assertEquals("1001", report.get("slot"));
        assertEquals("tt", report.get("source"));
        assertEquals("20001", report.get("code"));
        assertEquals("no fill", report.get("msg"));
        assertEquals("ks", TestSdk.reports().get(1).get("source"));
    }

    @Test
    public void aConfigWithoutCodesBlocksEveryReport() {
        // An empty code list, or an ermr with no lists, blocks every code.
        assertFalse(ErrorFilter.shouldReport("1002", 20001, "no fill"));
        assertFalse(ErrorFilter.shouldReport("1003", 112001, "x"));
    }

    @Test
    public void withoutAConfigTheBuiltInRuleHolds() {
        // Slot 9999 has no config. 112001 and 109502 pass with any message, 20001 passes only with
        // a non-empty message other than the blocked phrase, and 40002 is blocked even with a
        // message.
        assertTrue(ErrorFilter.shouldReport("9999", 112001, null));
        assertTrue(ErrorFilter.shouldReport("9999", 109502, ""));
        assertTrue(ErrorFilter.shouldReport("9999", 20001, "no fill"));
        assertFalse(ErrorFilter.shouldReport("9999", 20001, ""));
        assertFalse(ErrorFilter.shouldReport("9999", 20001, "设置了底价"));
        assertFalse(ErrorFilter.shouldReport("9999", 40002, "no fill"));
    }
}
