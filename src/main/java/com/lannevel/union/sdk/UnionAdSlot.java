/*
 * Carries one ad request to a loader. It holds the slot id, type, scene and ad count the caller
 * sets, plus the app id and unit id of the network being tried, which the loaders pass straight to
 * that network's SDK.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the slot and what the waterfall sets for the network it loads.
 */
public class UnionAdSlot {
    /** Numeric, as the waterfalls read it. */
    private String slotId;
    /**
     * The draw preloader loads a tt express draw ad when this is 1, and a plain tt draw ad for any
     * other value.
     */
    private int slotType;
    /**
     * Passed on to the ks and gdt draw ads that the preloader builds.
     */
    private int scene;
    /**
     * How many ads a feed load asks its network for.
     */
    private int adCount;
    private String appId;
    private String unitId;
    private String wf_sort;
    private String wf_switch;
    /** Milliseconds. */
    private long valid_time;
    private String cpm;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
