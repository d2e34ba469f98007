/*
 * Keeps, in one shared instance, the application context and the network-to-app-id map that the
 * loaders and the draw preloader read. init must run first: until then getContext returns null and
 * every getAppId lookup finds nothing.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start: keeps the application and the app id of each ad network.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * @param appIds the app id of each network, by network name ("tt", "gdt", "ks", ...)
     */
    public void init(Application application, Map<String, String> appIds) {
        context = application;
        // Copied, so later edits to the caller's map do not change the ids kept here.
        this.appIds = new HashMap<>(appIds);
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(String network) {
        return appIds.get(network);
    }
}
