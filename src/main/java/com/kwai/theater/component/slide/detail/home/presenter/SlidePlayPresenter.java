/*
 * Drives the shared WatchTubeCountDownTimer from detail playback events. A start or an error on a
 * video not yet marked played starts the timer for it. Pause, end, detail collapse and starts of
 * already played videos pause it, and a switch to another item stops it. Ending playback marks the
 * video in VideoPlayStateManager, and later starts check that mark. Listeners are attached to
 * DetailEventDispatcher on bind and detached on unbind.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailPlayAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.api.detail.listener.DetailStateAdapter;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayStateManager;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfareTaskParams;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class SlidePlayPresenter extends HomePresenterBase {
    /**
     * Fetched in onBind before the listeners are registered and not cleared on unbind; every
     * handler still checks it for null.
     */
    public WatchTubeCountDownTimer homeView2;
    public final DetailStateAdapter detailListener = new DetailStateAdapter() {
        @Override
        public void onDetailCollapse(int position, DetailInfo info) {
            super.onDetailCollapse(position, info);
            if (homeView2 != null) {
                homeView2.pause();
            }
        }
    };
    public final DetailPlayListener videoListener = new DetailPlayAdapter() {

        @Override
        public void onPlayChanged(int prePosition, DetailInfo preDetail, int position, int total) {
            super.onPlayChanged(prePosition, preDetail, position, total);
            if (homeView2 != null) {
                // Switching items stops the timer rather than pausing it; the next start event
                // decides in playDetail whether it runs again.
                homeView2.stopTimer(true);
            }
        }

        @Override
        public void onPlayStart(int position, DetailInfo data) {
            super.onPlayStart(position, data);
            playDetail(data);
        }

        @Override
        public void onPlayPause(int position, DetailInfo data) {
            super.onPlayPause(position, data);
            if (homeView2 != null) {
                homeView2.pause();
            }
        }

        @Override
        public void onPlayEnd(int position, DetailInfo data) {
            super.onPlayEnd(position, data);
            if (data == null) {
                return;
            }
            // Marking this id makes a later start or error of the same video pause the timer and
            // report instead of starting it.
            long id = DetailInfoHelper.getId(data);
            VideoPlayStateManager.getInstance().markPlayed(id);
            if (homeView2 != null) {
                homeView2.pause();
            }
        }

        @Override
        public void onPlayError(int position, DetailInfo data) {
            super.onPlayError(position, data);
            // An error is handled like a start, so the timer starts or pauses depending on whether
            // the video was already played.
            playDetail(data);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        homeView2 = WatchTubeCountDownTimer.getInstance();
        DetailEventDispatcher.getInstance().addStateListener(detailListener);
        DetailEventDispatcher.getInstance().addPlayListener(videoListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailEventDispatcher.getInstance().removeStateListener(detailListener);
        DetailEventDispatcher.getInstance().removePlayListener(videoListener);
    }

    /**
     * Example: with id 42 unmarked, the timer starts with this detail; after onPlayEnd marks 42, a
     * replay pauses it and reports a welfare task with type "9" and episode id 42. With a null
     * timer neither branch runs.
     */
    public final void playDetail(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        long id = DetailInfoHelper.getId(detailInfo);
        if (!VideoPlayStateManager.getInstance().isPlayed(id) && homeView2 != null) {
            homeView2.start(detailInfo);
        } else if (homeView2 != null) {
            homeView2.pause();
            // Reporting failures are caught and passed to ServiceProvider.reportError, so they do
            // not propagate out of the play callback.
            try {
                CommercialReporter.report(WelfareTaskParams.create()
                        .setTaskType("9")
                        .setEpisodeId(DetailInfoHelper.getId(detailInfo)));
            } catch (Exception e) {
                ServiceProvider.reportError(e);
            }
        }
    }
}
