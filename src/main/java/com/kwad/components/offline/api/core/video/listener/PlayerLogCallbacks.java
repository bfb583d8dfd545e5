package com.kwad.components.offline.api.core.video.listener;

/**
 * 播放器释放回调，带出播放日志
 */
public interface PlayerLogCallbacks {
    /**
     * @param extraMsg 释放时的播放质量信息（JSON），可为空
     */
    void onReleased(String extraMsg);
}
