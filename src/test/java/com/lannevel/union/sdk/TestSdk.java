/*
 * Boots the ADX tool with the given server settings JSON, then starts the union SDK with fixed app
 * ids for three networks. It also reads back the events the ADX manager recorded, in order.
 */
package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.AdTool;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the ADX stand-in and the SDK as an app would, with the test's server settings. */
final class TestSdk {
    static void start(String settingJson) {
        AdTool.getAdTool().init(RuntimeEnvironment.getApplication(), settingJson);
        Map<String, String> appIds = new HashMap<>();
        // These ids come back through slot.getAppId(), for example gdt-app after a gdt fill.
        appIds.put("tt", "tt-app");
        appIds.put("gdt", "gdt-app");
        appIds.put("ks", "ks-app");
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
    }

    static List<Map<String, String>> reports() {
        return AdTool.getAdTool().getAdxManager().getReports();
    }

    /** The names of the events reported so far, in order. */
    static String reportNames() {
        // A report without an event key adds null.
        List<String> names = new ArrayList<>();
        for (Map<String, String> report : reports()) {
            names.add(report.get("event"));
        }
        return names.toString();
    }
}
