/*
 * Turns ad events into named reports for the ADX SDK's manager. Every ad event carries the same
 * five values from AdInfo in a fixed order, plus at most one extra pair. Errors carry slot,
 * network, code and message instead, and must pass ErrorFilter first.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.errors.ErrorFilter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports an ad's events to the ADX SDK: one event each, with the ad's slot, network, unit id,
 * cpm and waterfall position. A null ad info reports nothing.
 */
public final class AdReporter {
    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, null, null);
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, null, null);
    }

    public static void reportExposure(AdInfo adInfo) {
        report("exposure", adInfo, null, null);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, null, null);
    }

    /** @param duration milliseconds played */
    public static void reportPlayDuration(AdInfo adInfo, long duration) {
        // The extra value is the duration as decimal text, so 3500 is sent as "3500".
        report("play_duration", adInfo, "duration", String.valueOf(duration));
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, null, null);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, null, null);
    }

    /** Reports a network's error on a slot when ErrorFilter lets it through. */
    public static void reportError(String posId, String network, int code, String msg) {
        // Errors the filter rejects are dropped before any map is built.
        if (!ErrorFilter.shouldReport(posId, code, msg)) {
            return;
        }
        // A LinkedHashMap keeps insertion order, so the values reach the manager in the order they
        // are put.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("slot", posId);
        values.put("source", network);
        values.put("code", String.valueOf(code));
        values.put("msg", msg);
        AdTool.getAdTool().getAdxManager().report("error", values);
    }

    /** One event of an ad, with one value of its own when key is not null. */
    public static void report(String event, AdInfo adInfo, String key, String value) {
        if (adInfo == null) {
            return;
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("slot", adInfo.posId);
        values.put("source", adInfo.source);
        values.put("id", adInfo.id);
        values.put("cpm", adInfo.cpm);
        values.put("wf_sort", adInfo.wfSort);
        // A null key adds nothing; a non-null key with a null value still adds the key.
        if (key != null) {
            values.put(key, value);
        }
        AdTool.getAdTool().getAdxManager().report(event, values);
    }
}
