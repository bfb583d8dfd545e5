/*
 * Holds the options for a more-functions panel on the detail page. obtain wraps a DetailInfo
 * through the private constructor. Each setter stores one value and returns this, so calls chain
 * after obtain. Every boolean option stays false and mLogEnterAction stays null until set. The
 * fields are public, so the panel reads them directly, and no setter checks or combines values.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailInfo;

public class DetailMoreFuncPanelConfig {
    @NonNull
    public DetailInfo mAdTemplate;
    public boolean mIsLandscape;
    public boolean mNightMode;
    /**
     * The only string option; it stays null unless setLogEnterAction is called.
     */
    public String mLogEnterAction;

    /**
     * 作者屏蔽
     */
    public boolean mAuthorShieldEnabled;

    /**
     * 微信好友
     */
    public boolean mWechatFriendEnabled;

    /**
     * 微信朋友圈
     */
    public boolean mWechatMomentsEnabled;

    /**
     * Set through setKwaiShareEnabled; like the other flags, it is false unless set.
     */
    public boolean mKwaiShareEnabled;

    /**
     * 分享海报
     */
    public boolean mPosterShareEnabled;

    /**
     * 视频/音频分享
     */
    public boolean mMediaShareEnabled;

    /**
     * 少看这类内容
     */
    public boolean mDislikeEnabled;

    /**
     * 举报
     */
    public boolean mReportEnabled;

    /**
     * 弹幕开关
     */
    public boolean mDanmakuEnabled;

    public DetailMoreFuncPanelConfig setAuthorShieldEnabled(boolean authorShieldEnabled) {
        mAuthorShieldEnabled = authorShieldEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setPosterShareEnabled(boolean posterShareEnabled) {
        this.mPosterShareEnabled = posterShareEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setWechatFriendEnabled(boolean wechatFriendEnabled) {
        this.mWechatFriendEnabled = wechatFriendEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setWechatMomentsEnabled(boolean wechatMomentsEnabled) {
        this.mWechatMomentsEnabled = wechatMomentsEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setKwaiShareEnabled(boolean kwaiShareEnabled) {
        this.mKwaiShareEnabled = kwaiShareEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setLogEnterAction(String mLogEnterAction) {
        this.mLogEnterAction = mLogEnterAction;
        return this;
    }

    public DetailMoreFuncPanelConfig setMediaShareEnabled(boolean mediaShareEnabled) {
        mMediaShareEnabled = mediaShareEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setDislikeEnabled(boolean dislikeEnabled) {
        mDislikeEnabled = dislikeEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setReportEnabled(boolean reportEnabled) {
        mReportEnabled = reportEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setDanmakuEnabled(boolean danmakuEnabled) {
        mDanmakuEnabled = danmakuEnabled;
        return this;
    }

    public DetailMoreFuncPanelConfig setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        return this;
    }

    public DetailMoreFuncPanelConfig setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
        return this;
    }

    /**
     * Being private, this forces creation through obtain.
     */
    private DetailMoreFuncPanelConfig(@NonNull DetailInfo adTemplate) {
        mAdTemplate = adTemplate;
    }

    /**
     * A new instance is built on each call; no instance is reused, and the argument is stored
     * unchecked.
     */
    public static DetailMoreFuncPanelConfig obtain(DetailInfo adTemplate) {
        return new DetailMoreFuncPanelConfig(adTemplate);
    }
}
