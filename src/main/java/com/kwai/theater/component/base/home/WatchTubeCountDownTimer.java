/*
 * Counts playing time in 60 ms steps and reports it as a watch event each time a set number of
 * whole seconds has built up. startTimer records the DetailInfo to report against and, if paused,
 * subscribes an RxJava interval on the io scheduler. Each tick adds 60 ms under the instance lock;
 * once the whole seconds reach sReportInterval, it calls reportWatchTime and resets the count.
 * pauseTimer disposes the subscription and either keeps or clears the count, and setInterval
 * changes the threshold and may report early.
 */
package com.kwai.theater.component.base.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.report.TheaterEventRequestData;
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WatchTubeCountDownTimer {
    private static final String TAG = "WatchTubeCountDownTimer";
    public static final int TOTAL_TIME = 30;
    /**
     * This field is static, so the threshold is shared by every instance, not only the one from
     * getInstance. It is in whole seconds and starts at 30.
     */
    private static int sReportInterval = 30;
    private DetailInfo mDetailInfo;
    private boolean mIsPaused;
    private Disposable mTimerDisposable;
    /**
     * Milliseconds counted up since the last report or clear; the value grows rather than counting
     * down.
     */
    private long mTimeRemaining;

    public static WatchTubeCountDownTimer getInstance() {
        Object result = PatchProxy.apply(null, WatchTubeCountDownTimer.class, "2");
        if (result != PatchProxyResult.class) {
            return (WatchTubeCountDownTimer) result;
        }
        return Holder.sInstance;
    }

    public static final class Holder {
        private static final WatchTubeCountDownTimer sInstance = new WatchTubeCountDownTimer();

        private Holder() {
        }
    }

    public WatchTubeCountDownTimer() {
        if (PatchProxy.applyVoid(this, WatchTubeCountDownTimer.class, "1")) {
            return;
        }
        this.mTimeRemaining = 0;
        this.mIsPaused = true;
    }

    private void reportWatchTime(int time) {
        if (PatchProxy.applyVoidInt(WatchTubeCountDownTimer.class, "7", this, time)) {
            return;
        }
        // Nothing is reported without a DetailInfo or for zero or negative seconds, but the
        // callers still reset the count afterwards.
        if (this.mDetailInfo != null && time > 0) {
            TheaterEventRequestData reportData = new TheaterEventRequestData();
            reportData.watchTime = time;
            reportData.photoId = String.valueOf(DetailInfoHelper.getPhotoId(this.mDetailInfo));
            reportData.tubeId = DetailInfoHelper.getTubeId(this.mDetailInfo);
            int episodeNumber = CtPhotoInfoHelper.getEpisodeNumber(this.mDetailInfo.photoInfo);
            // An episode number of 0 is sent as 1.
            if (episodeNumber == 0) {
                episodeNumber = 1;
            }
            reportData.episodeNumber = episodeNumber;
            TheaterWelfareCoinReportManager.getInstance()
                    .reportEvent("WATCH_TUBE", reportData);
            KCLogReporter.reportWatchTubeServicePerformance(
                    WatchTubeReportMsg.obtain().setStatus("6"));
        }
    }

    public long getTimeRemaining() {
        return this.mTimeRemaining;
    }

    public void pauseTimer() {
        if (PatchProxy.applyVoid(this, WatchTubeCountDownTimer.class, "5")) {
            return;
        }
        // The accumulated milliseconds are kept, so the next startTimer continues from them.
        pauseTimer(false);
    }

    public synchronized void setInterval(int intervalSecond, boolean reportEpisodeWatchTime) {
        if (PatchProxy.applyVoidIntBoolean(WatchTubeCountDownTimer.class, "4", this, intervalSecond,
                reportEpisodeWatchTime)) {
            return;
        }
        sReportInterval = intervalSecond;
        // For example, with 12,345 ms counted and reporting requested, 12 seconds are reported and
        // the reset drops the leftover 345 ms.
        int currentTotalTime = (int) (this.mTimeRemaining / 1000);
        // Without this report, a count already above a lowered threshold is reported on the next
        // tick. For example, lowering the threshold to 10 with 15 s counted reports 15 at that
        // tick.
        if (reportEpisodeWatchTime && currentTotalTime > 0) {
            reportWatchTime(currentTotalTime);
            this.mTimeRemaining = 0;
        }
    }

    public void startTimer(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, WatchTubeCountDownTimer.class, "3")) {
            return;
        }
        // The DetailInfo is replaced even while the timer is running, so later reports use the new
        // one.
        this.mDetailInfo = detailInfo;
        if (!this.mIsPaused) {
            return;
        }
        this.mIsPaused = false;
        Disposable disposable = this.mTimerDisposable;
        // Any live subscription is disposed first, so at most one interval stream feeds the
        // counter.
        if (disposable != null && !disposable.isDisposed()) {
            this.mTimerDisposable.dispose();
            this.mTimerDisposable = null;
        }
        // Ticks and counter updates run on the io scheduler, while pause and start run on the
        // caller's thread; only the counter updates, setInterval and the clear in pauseTimer are
        // synchronized.
        this.mTimerDisposable = Observable.interval(60L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    synchronized (WatchTubeCountDownTimer.this) {
                        WatchTubeCountDownTimer.this.mTimeRemaining += 60;
                        int currentTotalTime = (int) (WatchTubeCountDownTimer.this.mTimeRemaining / 1000);
                        // For example, with the default 30 s, 500 ticks make 30,000 ms, so 30 is
                        // reported and the count goes back to 0.
                        if (currentTotalTime >= sReportInterval) {
                            WatchTubeCountDownTimer.this.reportWatchTime(currentTotalTime);
                            WatchTubeCountDownTimer.this.mTimeRemaining = 0;
                        }
                    }
                });
    }

    public void pauseTimer(boolean needClearTime) {
        if (PatchProxy.applyVoidBoolean(WatchTubeCountDownTimer.class, "6", this, needClearTime)) {
            return;
        }
        // The time is cleared even when the timer is already paused, under the lock the ticks
        // take, so a tick in progress cannot write back the old count.
        if (needClearTime) {
            synchronized (this) {
                this.mTimeRemaining = 0;
            }
        }
        if (this.mIsPaused) {
            return;
        }
        Logger.d(TAG, "pause countdown watch tube");
        Disposable disposable = this.mTimerDisposable;
        // The disposed reference is kept; startTimer sees it as disposed and replaces it.
        if (disposable != null && !disposable.isDisposed()) {
            this.mTimerDisposable.dispose();
        }

        this.mIsPaused = true;
    }
}
