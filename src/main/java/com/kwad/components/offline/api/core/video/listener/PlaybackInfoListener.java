package com.kwad.components.offline.api.core.video.listener;

import com.kwad.components.offline.api.core.video.VideoPlayer;

/**
 * 播放信息回调：提示码与静音状态
 */
public interface PlaybackInfoListener {
    /**
     * @return 是否已处理
     */
    boolean onInfo(VideoPlayer mediaPlayer, int what, int extra);

    void onMuteStateChanged(boolean isMuted);
}
