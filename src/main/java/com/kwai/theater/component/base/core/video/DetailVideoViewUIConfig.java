/*
 * Carries display options for a detail video view as plain flags plus an adaptation strategy
 * number, which callers set and the video layout code reads back. A new instance starts with every
 * flag false and strategy -1, and useAdaptStrategy() treats that as off.
 */
package com.kwai.theater.component.base.core.video;

import com.kwai.robust.PatchProxy;

public class DetailVideoViewUIConfig {
    private boolean mIsForce;
    private boolean mIsAd;
    private boolean mIsFixWidth;
    private boolean mIsHorizontalVideo;
    private boolean mFillXY;
    private boolean mIsHorizontal;
    private int strategy;

    public DetailVideoViewUIConfig() {
        // When PatchProxy takes over the constructor it returns true and the assignments below are
        // skipped. Fields then keep Java defaults, so strategy is 0 rather than -1, and adaptation
        // is still off.
        if (PatchProxy.applyVoid(this, DetailVideoViewUIConfig.class, "1")) {
            return;
        }
        mIsForce = false;
        mIsAd = false;
        mIsFixWidth = false;
        mIsHorizontalVideo = false;
        mFillXY = false;
        mIsHorizontal = false;
        strategy = -1;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isAd() {
        return mIsAd;
    }

    public boolean isFillXY() {
        return mFillXY;
    }

    public boolean isFixWidth() {
        return mIsFixWidth;
    }

    public boolean isForce() {
        return mIsForce;
    }

    public boolean isHorizontal() {
        return mIsHorizontal;
    }

    public boolean isHorizontalVideo() {
        return mIsHorizontalVideo;
    }

    public void setAd(boolean ad) {
        mIsAd = ad;
    }

    public void setAdaptStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setFillXY(boolean fillXY) {
        mFillXY = fillXY;
    }

    public void setFixWidth(boolean fixWidth) {
        mIsFixWidth = fixWidth;
    }

    public void setForce(boolean force) {
        mIsForce = force;
    }

    public void setHorizontal(boolean horizontal) {
        mIsHorizontal = horizontal;
    }

    public void setHorizontalVideo(boolean horizontalVideo) {
        mIsHorizontalVideo = horizontalVideo;
    }

    /**
     * Only a strictly positive value counts: -1 and 0 both give false, while setAdaptStrategy(2)
     * makes this true.
     */
    public boolean useAdaptStrategy() {
        return strategy > 0;
    }
}
