package com.kwad.components.offline.api.core.video.mdoel;

/**
 * 播放源：地址或 manifest、起播位置与日志信息；通过 Builder 创建
 */
public class VideoModel {
    public final String videoUrl;
    public final String manifest;
    public final long playPosition;
    public final VideoLogInfo videoLogInfo;

    private VideoModel(Builder builder) {
        videoUrl = builder.videoUrl;
        manifest = builder.manifest;
        playPosition = builder.playPosition;
        videoLogInfo = builder.videoLogInfo;
    }

    public static class Builder {
        private final String videoUrl;
        private String manifest;
        private long playPosition;
        private VideoLogInfo videoLogInfo;

        public Builder(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public Builder setManifest(String manifest) {
            this.manifest = manifest;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        public Builder setVideoLogInfo(VideoLogInfo videoLogInfo) {
            this.videoLogInfo = videoLogInfo;
            return this;
        }

        public VideoModel build() {
            return new VideoModel(this);
        }
    }
}
