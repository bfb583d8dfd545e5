/*
 * Danmaku service for display settings: alpha with a maximum and a reset, scroll speed with a
 * reset, a speed scale, timed width changes, text size rescaling, visibility, and a query for the
 * landscape full area.
 */
package com.kwai.theater.component.danmaku.service;

public interface IDanmakuSettingService extends IDanmakuService {
    float getCurrDanmuAlpha();

    void setAlpha(float alpha);

    void setMaxAlpha(float alpha);

    void resetAlpha();

    void setScrollSpeed(float speed);

    void resetScrollSpeed();

    void setSpeedScale(float scale);

    void changeWidth(int width, int durationMillis, boolean isHeightSyncChange);

    void resetScaleTextSize(boolean alwaysScale);

    void setVisible(boolean visible, boolean isUser);

    boolean isLandscapeFullArea();
}
