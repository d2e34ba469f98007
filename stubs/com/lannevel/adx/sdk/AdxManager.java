package com.lannevel.adx.sdk;

import android.util.Log;
import android.view.View;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.AdLoad;

/**
 * Stand-in for the ADX SDK's manager (the maker's separate SDK, not part of this project):
 * answers from the settings it was started with, keeps the reports handed to it in order, and
 * loads the SSP and ADX ads.
 */
public final class AdxManager {
    private final AdSetting setting;
    private final List<Map<String, String>> reports = new ArrayList<>();

    AdxManager(AdSetting setting) {
        this.setting = setting;
    }

    private AdSetting.Data.As slot(String slotId) {
        if (setting.data != null && setting.data.as != null) {
            for (AdSetting.Data.As as : setting.data.as) {
                if (as.id != null && as.id.equals(slotId)) {
                    return as;
                }
            }
        }
        return null;
    }

    /** The slot's error report rule, or null when the server sent none. */
    public AdSetting.Data.As.Ermr getReportErrorMsg(String slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? null : as.ermr;
    }

    /** The slot's waterfall in order, as a list of its own. */
    public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        AdSetting.Data.As as = slot(slotId);
        if (as == null || as.wf == null || as.wf.so == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(as.wf.so);
    }

    /** The unit id of the slot's first waterfall entry for this network, or null. */
    public String getAdUnitId(String slotId, String network) {
        for (AdSetting.Data.As.Wf.So so : getWaterfall(slotId)) {
            if (network.equals(so.getId())) {
                return so.getSi();
            }
        }
        return null;
    }

    public void report(String event, Map<String, String> values) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("event", event);
        report.putAll(values);
        Log.i("AdxManager", report.toString());
        reports.add(report);
    }

    /** The reports handed over so far, oldest first. */
    public List<Map<String, String>> getReports() {
        return Collections.unmodifiableList(reports);
    }

    public void loadSplashAd(final String unitId, long timeout, AdLoad.Listener<View> listener) {
        AdLoad.answer(unitId, listener, () -> AdLoad.view(AdTool.getAdTool().getContext(), "ssp splash " + unitId));
    }

    public void loadFeedAd(final String unitId, final int count, AdLoad.Listener<List<View>> listener) {
        AdLoad.answer(unitId, count, listener, () -> AdLoad.view(AdTool.getAdTool().getContext(), "ssp feed " + unitId));
    }

    public void loadDrawVideoAd(final String unitId, AdLoad.Listener<LiquidDrawVideoAd> listener) {
        AdLoad.answer(unitId, listener, () -> new LiquidDrawVideoAd(AdTool.getAdTool().getContext(), unitId, "adx draw " + unitId, 15));
    }
}
