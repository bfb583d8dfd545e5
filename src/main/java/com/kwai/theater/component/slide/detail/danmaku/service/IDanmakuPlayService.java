/*
 * Danmaku service contract for controlling danmaku playback and visibility and keeping its
 * progress in step.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

public interface IDanmakuPlayService extends IDanmakuService {

    void pause();

    void resume();

    void show();

    void hide();

    void syncProgress();

    void forceSyncProgress();
}
