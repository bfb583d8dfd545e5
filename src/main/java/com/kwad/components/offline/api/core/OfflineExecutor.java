package com.kwad.components.offline.api.core;

import com.kwad.components.offline.api.core.video.IVideo;

/**
 * What the main package hands the offline components through OfflineManager.init: the services
 * they reach through OfflineManager.getExecutor().
 */
public interface OfflineExecutor {

    /**
     * 视频播放：播放器与其视图的工厂
     */
    IVideo video();
}
