package com.kwad.components.offline.api.core.video;

/**
 * The underlying player of a VideoMediaPlayer (VideoMediaPlayer.getMediaPlayer), as its info
 * callbacks name it.
 */
public interface VideoPlayer {

    /**
     * 播放状态回调
     */
    interface MediaPlayListener {
        void onFirstFrame();

        void onMediaPlayCompleted();

        void onMediaPlayError(int code, int extra);

        void onMediaPlayPaused();

        /**
         * 总时长在前，当前进度在后
         */
        void onMediaPlayProgress(long totalDuration, long currentDuration);

        void onMediaPlayStart();

        void onMediaPlaying();

        void onMediaPrepared();

        void onMediaPreparing();
    }
}
