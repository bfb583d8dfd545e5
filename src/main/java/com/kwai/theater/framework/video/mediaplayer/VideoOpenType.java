package com.kwai.theater.framework.video.mediaplayer;

/**
 * 业务层启动一个视频播放的类型
 */
public enum VideoOpenType {
    // 点击打开
    CLICK,
    // 滑动打开
    SLIDE,
}
