/*
 * Drives the shared WatchTubeCountDownTimer from home-feed playback. The timer starts on play
 * start or resume, and pauses on page entry, pause, completion and error. Completion records the
 * photo id in VideoPlayFinishedManager. A later start or resume of a photo already finished today
 * pauses the timer and reports status "9" instead of starting it. Image-ad play events from
 * EventBus are routed through the same video listener with position -1, so image ads drive the
 * timer like videos. onBind registers the listeners and EventBus, and onUnbind removes them.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayFinishedManager;
import com.kwai.theater.component.slide.detail.event.ImageAdPlayEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportWatchTubePresenter extends HomeBasePresenter {
    private DetailPageListenerAdapter mPageListenerAdapter;
    /**
     * Null until onBind, which is why each callback checks it.
     */
    private WatchTubeCountDownTimer mReportWatchTubeTimeManager;
    private DetailVideoListener mVideoListener;

    public ReportWatchTubePresenter() {
        this.mPageListenerAdapter = new DetailPageListenerAdapter() {
            @Override
            public void onPageEnter(int position, DetailInfo detailInfo) {
                super.onPageEnter(position, detailInfo);
                if (ReportWatchTubePresenter.this.mReportWatchTubeTimeManager != null) {
                    ReportWatchTubePresenter.this.mReportWatchTubeTimeManager.pauseTimer();
                }
            }
        };
        this.mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayCompleted(int position, DetailInfo detailInfo) {
                super.onVideoPlayCompleted(position, detailInfo);
                if (detailInfo == null) {
                    return;
                }
                // Recorded before pausing, so a later start or resume of this photo today takes
                // the finished branch of startCountDown.
                VideoPlayFinishedManager.getInstance().addVideoPlayFinished(DetailInfoHelper.getPhotoId(detailInfo));
                if (ReportWatchTubePresenter.this.mReportWatchTubeTimeManager != null) {
                    ReportWatchTubePresenter.this.mReportWatchTubeTimeManager.pauseTimer();
                }
            }

            @Override
            public void onVideoPlayError(int position, DetailInfo detailInfo, int what, int extra) {
                super.onVideoPlayError(position, detailInfo, what, extra);
                if (ReportWatchTubePresenter.this.mReportWatchTubeTimeManager != null) {
                    // Errors use the overload taking true, unlike the other pause paths.
                    ReportWatchTubePresenter.this.mReportWatchTubeTimeManager.pauseTimer(true);
                }
            }

            @Override
            public void onVideoPlayPaused(int position, DetailInfo detailInfo) {
                super.onVideoPlayPaused(position, detailInfo);
                if (ReportWatchTubePresenter.this.mReportWatchTubeTimeManager != null) {
                    ReportWatchTubePresenter.this.mReportWatchTubeTimeManager.pauseTimer();
                }
            }

            @Override
            public void onVideoPlayResume(int position, DetailInfo detailInfo) {
                super.onVideoPlayResume(position, detailInfo);
                ReportWatchTubePresenter.this.startCountDown(detailInfo);
            }

            @Override
            public void onVideoPlayStart(int position, DetailInfo detailInfo) {
                super.onVideoPlayStart(position, detailInfo);
                ReportWatchTubePresenter.this.startCountDown(detailInfo);
            }
        };
    }

    /**
     * Starts the timer only when the photo is not finished today and a timer exists. Otherwise
     * execution falls through to the pause-and-report block. That block also does nothing when the
     * timer is null. Example: a photo completed earlier today and then resumed gets pauseTimer and
     * one status "9" report.
     */
    private void startCountDown(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        if (!VideoPlayFinishedManager.getInstance().isVideoPlayFinishedToday(DetailInfoHelper.getPhotoId(detailInfo))) {
            WatchTubeCountDownTimer watchTubeCountDownTimer = this.mReportWatchTubeTimeManager;
            if (watchTubeCountDownTimer != null) {
                watchTubeCountDownTimer.startTimer(detailInfo);
                return;
            }
        }
        // Already finished today: pause the timer and report status "9"
        WatchTubeCountDownTimer timer = this.mReportWatchTubeTimeManager;
        if (timer != null) {
            timer.pauseTimer();
            // Report failures go to reportSdkCaughtException so they do not escape the playback
            // callback.
            try {
                KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("9").setPhotoId(DetailInfoHelper.getPhotoId(detailInfo)));
            } catch (Exception e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Set before the listeners are added so their callbacks see the timer.
        this.mReportWatchTubeTimeManager = WatchTubeCountDownTimer.getInstance();
        HomeListenerManager.getInstance().addPageListener(this.mPageListenerAdapter);
        HomeListenerManager.getInstance().addVideoListener(this.mVideoListener);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ImageAdPlayEvent imageAdPlayEvent) {
        String playStatus = imageAdPlayEvent.getPlayStatus();
        // Statuses other than the four below are ignored.
        switch (playStatus) {
            case "pause":
                this.mVideoListener.onVideoPlayPaused(-1, imageAdPlayEvent.getDetailInfo());
                return;
            case "resume":
                this.mVideoListener.onVideoPlayResume(-1, imageAdPlayEvent.getDetailInfo());
                return;
            case "start":
                this.mVideoListener.onVideoPlayStart(-1, imageAdPlayEvent.getDetailInfo());
                return;
            case "end":
                // "end" goes through the completion path, so the image ad is also recorded as
                // finished today.
                this.mVideoListener.onVideoPlayCompleted(-1, imageAdPlayEvent.getDetailInfo());
                return;
            default:
                return;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        HomeListenerManager.getInstance().removePageListener(this.mPageListenerAdapter);
        HomeListenerManager.getInstance().removeVideoListener(this.mVideoListener);
        EventBus.getDefault().unregister(this);
    }
}
