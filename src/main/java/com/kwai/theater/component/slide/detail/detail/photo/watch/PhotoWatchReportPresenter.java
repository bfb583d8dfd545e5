package com.kwai.theater.component.slide.detail.detail.photo.watch;

import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.floatwindow.detail.presenter.FloatingWindowWatchReportPresenter;

/**
 * The episode page's watch report, made by the floating window's FloatingWindowWatchReportPresenter
 * helpers: when the episode starts playing it goes into the watch history and is reported to the
 * server (the tube's watch record), and on start and while playing a TubeWatchRecordEvent tells
 * the pages that show the last watched episode.
 */
public class PhotoWatchReportPresenter extends DetailBasePresenter {

    private DetailInfo mAdTemplate;
    private IDetailPlayModule mPlayModule;

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();
            reportVideoPlay();
            postTubeWatchRecordEvent();
        }

        @Override
        public void onMediaPlaying() {
            super.onMediaPlaying();
            postTubeWatchRecordEvent();
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mPlayModule = mCallerContext.getPlayModuleWrapper();
        if (mPlayModule != null) {
            mPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (mPlayModule != null) {
            mPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
            mPlayModule = null;
        }
    }

    private void postTubeWatchRecordEvent() {
        FloatingWindowWatchReportPresenter.postTubeWatchRecordEvent(mAdTemplate);
    }

    private void reportVideoPlay() {
        FloatingWindowWatchReportPresenter.reportVideoPlay(mAdTemplate, mCallerContext.mSlidePage);
    }
}
