/*
 * Chainable options for a KSVideoView: obtain() gives defaults (audio on, cover shown, 70 percent
 * visibility threshold, no looping, no controller), and each setter returns the same instance. The
 * shown play module reads the audio, looping, position, template and controller values while it is
 * being constructed.
 */
package com.kwai.theater.component.base.widget.video;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.widget.video.video.KSVideoController;
import com.kwai.theater.component.model.response.model.DetailInfo;

public class KSVideoViewConfig {
    public int logPosition;
    public boolean mAudioEnable = true;
    public boolean mShowPlayCover = true;
    /**
     * Share of the view that must be on screen to count as visible; handed to ViewVisibleHelper.
     */
    public int mValidVisiblePercent = 70;
    public boolean mLooping;
    public DetailInfo mAdTemplate;
    /**
     * Optional external switch; when set, the play module binds to it and treats disabled play as
     * a veto.
     */
    @Nullable
    public KSVideoController mVideoController;

    /**
     * Private so instances come only through obtain().
     */
    private KSVideoViewConfig() {
    }

    public static KSVideoViewConfig obtain() {
        return new KSVideoViewConfig();
    }

    public KSVideoViewConfig setAdTemplate(DetailInfo adTemplate) {
        mAdTemplate = adTemplate;
        return this;
    }

    public KSVideoViewConfig setAudioEnable(boolean audioEnable) {
        mAudioEnable = audioEnable;
        return this;
    }

    public KSVideoViewConfig setLogPosition(int logPosition) {
        this.logPosition = logPosition;
        return this;
    }

    public KSVideoViewConfig setLooping(boolean looping) {
        mLooping = looping;
        return this;
    }

    public KSVideoViewConfig setShowPlayCover(boolean showPlayCover) {
        mShowPlayCover = showPlayCover;
        return this;
    }

    public KSVideoViewConfig setValidVisiblePercent(int validVisiblePercent) {
        mValidVisiblePercent = validVisiblePercent;
        return this;
    }

    public KSVideoViewConfig setVideoController(KSVideoController videoController) {
        mVideoController = videoController;
        return this;
    }
}
