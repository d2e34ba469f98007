package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad network SDK's video options (not part of this project).
 */
public class VideoOption {
    public int autoPlayPolicy;
    public boolean autoPlayMuted;
    public boolean detailPageMuted;
    public boolean needProgressBar;

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            option.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            option.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            option.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            option.needProgressBar = needProgressBar;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
