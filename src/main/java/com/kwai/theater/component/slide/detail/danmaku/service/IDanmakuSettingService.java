/*
 * Danmaku service contract for display tuning: alpha with a separate maximum, scroll speed and a
 * speed scale, text size, visibility and the drawing area's size. It also has reset calls and a
 * getter for the current alpha.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

public interface IDanmakuSettingService extends IDanmakuService {
    public void setScrollSpeed(float speed);

    public void setAlpha(float alpha);

    public void setMaxAlpha(float maxAlpha);

    public void setSpeedScale(float scale);

    public void setVisible(boolean visible, boolean animate);

    public void resetAlpha();

    public void resetScrollSpeed();

    public void resetScaleTextSize(boolean refresh);

    public float getCurrDanmuAlpha();

    public boolean isLandscapeFullArea();

    /**
     * fullArea is passed with the new width and height; isLandscapeFullArea reads a matching flag.
     */
    public void changeWidth(int width, int height, boolean fullArea);
}
