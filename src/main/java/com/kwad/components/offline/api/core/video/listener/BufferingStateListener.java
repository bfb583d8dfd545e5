package com.kwad.components.offline.api.core.video.listener;

import com.kwad.components.offline.api.core.video.VideoPlayer;

/**
 * 播放状态回调，另含缓冲的暂停与恢复
 */
public interface BufferingStateListener extends VideoPlayer.MediaPlayListener {
    void onVideoPlayBufferingPaused();

    void onVideoPlayBufferingPlaying();
}
