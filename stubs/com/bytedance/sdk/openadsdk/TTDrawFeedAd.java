package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the TT ad network SDK's draw (full-screen video) feed ad (not part of this project).
 */
public class TTDrawFeedAd extends TTFeedAd {
    public boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                        String imageUrl, double videoDuration) {
        super(context, title, description, buttonText, interactionType, imageUrl, videoDuration);
    }

    /** Whether a tap on the video may pause it. */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }
}
