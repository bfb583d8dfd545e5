/*
 * Declares start and stop controls for danmaku playback implementations.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

/**
 * 弹幕播放规范
 */
public interface DanmakuPlaybackService extends DanmakuService {

    void start();

    void stop();
}
