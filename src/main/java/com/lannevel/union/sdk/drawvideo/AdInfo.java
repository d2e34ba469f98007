/*
 * Holds the waterfall entry a draw ad came from and what its network says about the ad. The
 * preloader fills it in, and AdReporter reads it for every event.
 */
package com.lannevel.union.sdk.drawvideo;

/**
 * What the SDK knows of a loaded ad: its waterfall entry and the ad itself.
 */
public class AdInfo {
    /** The unit id of the network. */
    public String id;
    public String title;
    /** The network. */
    public String source;
    /** The slot id. */
    public String posId;
    public String cpm;
    public String wfSort;
    public String appName;
    public String iconUrl;
    public String downloadUrl;
    /** Milliseconds. */
    public double duration;
    /** Milliseconds. */
    public long validTime;
    public int proType;
}
