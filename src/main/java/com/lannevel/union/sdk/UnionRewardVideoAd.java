package com.lannevel.union.sdk;

/**
 * A reward video ad.
 */
public interface UnionRewardVideoAd {
}
