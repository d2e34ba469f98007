/*
 * Contract for an ad request chain: result, list, failure, show and dismiss callbacks, a method
 * that starts a load for a named platform, a retry decision, and a finished flag.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface AdCallback {
    void onResult(Object obj);

    void onAdList(List<String> firstFailedTools, UnionRewardVideoAd nextVideoAd);

    void onFailed(String platformId);

    void loadAd(String platform, String platformId);

    boolean shouldRetry(int errorCode, String errorMsg);

    void onShow();

    void onDismiss(String data);

    /**
     * 是否可以结束请求
     */
    boolean isFinished();
}
