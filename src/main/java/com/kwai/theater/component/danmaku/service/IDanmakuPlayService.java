/*
 * Danmaku service for pausing, resuming, showing, hiding and syncing danmaku progress.
 */
package com.kwai.theater.component.danmaku.service;

public interface IDanmakuPlayService extends IDanmakuService {
    void pause();

    void resume();

    void show();

    void hide();

    void syncProgress();

    void forceSyncProgress();
}
