/*
 * Video control surface for native ads: mute, start, pause, resume and stop, plus access to a
 * cover image and a CustomizeVideo reporter.
 */
package com.velrilio.sdk.core.api.ad.feed;

/**
 * 用于视频播放的接口.
 */

public interface WMNativeMediaController {

    /**
     * Playback event callbacks; pause takes a duration, while resume and error take a position.
     */
    interface CustomizeVideo {
        void reportVideoStart();

        void reportVideoPause(long duration);

        void reportVideoResume(long position);

        void reportVideoCompleted();

        void reportVideoError(long position, int what, int extra);

        void reportVideoPreload();

        String getVideoUrl();
    }

    CustomizeVideo getCustomizeVideo();

    WMImage getVideoCoverImage();

    void setVideoMute(boolean mute);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();
}
