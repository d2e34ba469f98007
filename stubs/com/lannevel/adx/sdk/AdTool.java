package com.lannevel.adx.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * Stand-in for the ADX SDK's entry (the maker's separate SDK, not part of this project). The app
 * starts it with its context and the settings JSON an ADX server would send.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private Context context;
    private AdxManager adxManager = new AdxManager(new AdSetting());

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String settingJson) {
        this.context = context.getApplicationContext();
        adxManager = new AdxManager(new Gson().fromJson(settingJson, AdSetting.class));
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
