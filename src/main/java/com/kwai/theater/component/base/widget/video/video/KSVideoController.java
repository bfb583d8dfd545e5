/*
 * External switch that lets outside code allow or block playback of one bound play module.
 * mPlayEnable starts false, so until setPlayEnable(true) the bound module treats play as vetoed.
 */
package com.kwai.theater.component.base.widget.video.video;

public class KSVideoController {
    private KSVideoViewPlayModule mPlayModule;
    private boolean mPlayEnable;

    public void bindPlayModule(KSVideoViewPlayModule videoViewPlayModule) {
        mPlayModule = videoViewPlayModule;
    }

    public boolean isPageVisible() {
        return mPlayModule != null && mPlayModule.isPageVisible();
    }

    public boolean isPlayDisable() {
        return !mPlayEnable;
    }

    // 改变当前外部依赖，如果当前页面可见，则更新状态
    public void setPlayEnable(boolean playEnable) {
        this.mPlayEnable = playEnable;
        // Acts immediately only while the page is visible; otherwise the flag is just stored and
        // read by the next veto check.
        if (mPlayModule != null && isPageVisible()) {
            if (playEnable) {
                mPlayModule.resume();
            } else {
                mPlayModule.pause();
            }
        }
    }

    public void unBindPlayModule() {
        if (mPlayModule != null) {
            mPlayModule = null;
        }
    }
}
