/*
 * Sends a download event through AdReporter with the url as its one extra value; a null AdInfo
 * sends nothing.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Reports a finished app download of an ad.
 */
public final class DownloadReporter {
    public static void report(String url, AdInfo adInfo) {
        AdReporter.report("download", adInfo, "url", url);
    }
}
