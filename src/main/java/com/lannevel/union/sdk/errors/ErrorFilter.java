/*
 * Decides whether an SDK error gets reported, using the server's per-slot setting when one exists
 * and fixed codes otherwise.
 */
package com.lannevel.union.sdk.errors;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * 错误信息上报管理
 */
public final class ErrorFilter {

    /**
     * 判断错误信息是否需要上报，不在配置范围之内的不上报
     *
     * @param adId     广告位id，用于获取服务端配置
     * @param code     错误码
     * @param errorMsg 错误信息
     * @return 是否上报
     */
    public static boolean shouldReport(String adId, int code, String errorMsg) {
        //优先使用服务端配置，未配置时使用SDK内默认配置
        AdSetting.Data.As.Ermr adSetting = AdTool.getAdTool().getAdxManager().getReportErrorMsg(adId);
        if (null != adSetting) {
            // A null or empty code list, or one lacking the code's decimal string, means no
            // report; code 20001 must appear as "20001".
            if (null == adSetting.getEr_cd()
                    || adSetting.getEr_cd().size() <= 0
                    || !adSetting.getEr_cd().contains(String.valueOf(code))) {
                return false;
            }
            boolean report = true;
            // 错误信息包含任一配置的关键字时不上报
            if (null != adSetting.getEr_ms() && adSetting.getEr_ms().size() > 0) {
                for (int i = 0; i < adSetting.getEr_ms().size(); i++) {
                    // A null or empty message matches no keyword, so a listed code is then still
                    // reported.
                    if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains(adSetting.getEr_ms().get(i))) {
                        report = false;
                    }
                }
            }
            return report;
        } else {
            // With no server setting, 20001 is reported only with a non-empty message lacking the
            // fixed phrase.
            return code == 112001
                    || code == 109502
                    || ((code == 20001) && (!TextUtils.isEmpty(errorMsg) && !errorMsg.contains("设置了底价")));
        }
    }
}
