/*
 * Accumulates watch time for the current item in a single shared instance and reports it in whole
 * seconds. startTimer subscribes an io-thread interval that adds 60 ms per tick. Once the
 * accumulated seconds reach sReportInterval, they are reported for the current template and the
 * counter resets. pauseTimer disposes the interval but keeps the accumulated milliseconds.
 * setInterval changes the threshold and can flush the count at once. The tick block and
 * setInterval both lock this instance around the counter.
 */
package com.kwai.theater.component;

import com.kwai.theater.component.ct.report.TheaterEventRequestData;
import com.kwai.theater.component.ct.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WatchTubeCountDownTimer {
    public static final int TOTAL_TIME = 30; // seconds
    private static final String TAG = "WatchTubeCountDownTimer";
    /**
     * Report threshold in seconds. It is static, so every caller shares it.
     */
    private static int sReportInterval = TOTAL_TIME; // seconds 单次汇报最大间隔
    private Disposable mTimerDisposable;
    private CtAdTemplate mCtAdTemplate;
    /**
     * Milliseconds counted since the last report. Despite its name, it counts up rather than down.
     */
    private long mTimeRemaining = 0;
    /**
     * Starts true so that the first startTimer call subscribes.
     */
    private boolean mIsPaused = true;

    public static WatchTubeCountDownTimer getInstance() {
        return Holder.sInstance;
    }

    private void reportWatchTime(int time) {
        if (mCtAdTemplate != null && time > 0) {
            TheaterEventRequestData theaterEventRequestData = new TheaterEventRequestData();
            theaterEventRequestData.watchTime = time;
            theaterEventRequestData.photoId = String.valueOf(CtAdTemplateHelper.getPhotoId(mCtAdTemplate));
            theaterEventRequestData.tubeId = CtAdTemplateHelper.getTubeId(mCtAdTemplate);
            int episodeNumber = CtPhotoInfoHelper.getEpisodeNumber(mCtAdTemplate.photoInfo);
            // An episode number of 0 is sent as 1.
            theaterEventRequestData.episodeNumber = episodeNumber == 0 ? 1 : episodeNumber;
            TheaterWelfareCoinReportManager.getInstance().reportEvent("WATCH_TUBE", theaterEventRequestData);
            KCLogReporter.reportWatchTubeServicePerformance(WatchTubeReportMsg.obtain().setStatus("6"));
        }
    }

    public long getTimeRemaining() {
        return mTimeRemaining;
    }

    public void pauseTimer() {
        if (mIsPaused) {
            return;
        }
        Logger.d(TAG, "pause countdown watch tube");
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
        }
        mIsPaused = true;
    }

    // 修改单次汇报最大间隔
    public synchronized void setInterval(int newInterval, boolean report) {
        sReportInterval = newInterval;
        // Integer division drops partial seconds. For example, 2500 ms reports 2, and the reset
        // then discards the remaining 500 ms.
        int time = (int) (mTimeRemaining / 1000);
        if (report && time > 0) {
            reportWatchTime(time);
            mTimeRemaining = 0;
        }
    }

    public void startTimer(CtAdTemplate ctAdTemplate) {
        // The template is replaced even while the timer is running, so later reports use the
        // newest item.
        mCtAdTemplate = ctAdTemplate;
        if (!mIsPaused) {
            return;
        }
        mIsPaused = false;
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            mTimerDisposable.dispose();
            mTimerDisposable = null;
        }
        // Each tick adds this many milliseconds. With a 30-second interval, 500 ticks reach 30000
        // ms, which gives time 30 ≥ 30 and triggers a report of 30.
        int delay = 60;
        mTimerDisposable = Observable.interval(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(aLong -> {
                    synchronized (this) {
                        mTimeRemaining += delay;
                        int time = (int) (mTimeRemaining / 1000);
                        if (time >= sReportInterval) {
                            reportWatchTime(time);
                            mTimeRemaining = 0;
                        }
                    }
                });
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    public static final class Holder {
        private static final WatchTubeCountDownTimer sInstance = new WatchTubeCountDownTimer();

        private Holder() {
        }
    }
}
