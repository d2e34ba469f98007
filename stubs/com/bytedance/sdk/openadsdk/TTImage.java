package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT ad network SDK's image (not part of this project).
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
