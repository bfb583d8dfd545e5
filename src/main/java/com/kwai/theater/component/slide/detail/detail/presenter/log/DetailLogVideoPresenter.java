package com.kwai.theater.component.slide.detail.detail.presenter.log;

import android.os.SystemClock;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.TimerHelper;

/**
 * The episode page's video stat log: while the page is selected it counts the time spent, the time
 * played, the plays, pauses and completions and the time to the first frame; when the page is
 * left, one video stat event tells them with how the viewer came and went (as the floating
 * window's FloatingWindowLogPresenter reports its pages).
 */
public class DetailLogVideoPresenter extends DetailBasePresenter {
    private static final String TAG = "DetailLogVideoPresenter";

    private DetailInfo mAdTemplate;
    private int mPosition;
    private IDetailPlayModule mPlayModule;

    private long mEnterTime;
    private long mPrePlayTime;
    private long mFirstFrameDuration;
    private int mPlayTimes;
    private int mClickPauseCnt;
    private int mPlayCompletedCount;
    private long mCurrentPlayDuration;

    private final TimerHelper mPageTimerHelper = new TimerHelper();
    private final TimerHelper mPauseTimerHelper = new TimerHelper();
    private final TimerHelper mVideoTimerHelper = new TimerHelper();

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            resetParams();
            mEnterTime = System.currentTimeMillis();
            HomePageHelper homePageHelper = mCallerContext.mHomePageHelper;
            long startTime = homePageHelper != null ? homePageHelper.mEpisodeHomeParam.mStartTime : 0;
            // The page's launch time counts toward the first episode's first frame only once.
            if (startTime > 0 && mPosition == homePageHelper.mFirstPosition) {
                mPrePlayTime = startTime;
                homePageHelper.mEpisodeHomeParam.mStartTime = 0;
            } else if (homePageHelper != null && homePageHelper.mSlideStartTime > 0) {
                mPrePlayTime = homePageHelper.mSlideStartTime;
            } else {
                mPrePlayTime = SystemClock.elapsedRealtime();
            }
            mPageTimerHelper.startTiming();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            long stayDuration = mPageTimerHelper.stopTiming();
            long playDuration = mVideoTimerHelper.stopTiming();
            long pauseDuration = mPauseTimerHelper.stopTiming();
            logVSE(stayDuration, playDuration, pauseDuration);
        }
    };

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaFirstFrame() {
            if (mFirstFrameDuration == 0) {
                mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime;
            }
        }

        @Override
        public void onMediaPlayStart() {
            mPlayTimes++;
            if (mVideoTimerHelper.isStarting()) {
                mVideoTimerHelper.resumeTiming();
            } else {
                mVideoTimerHelper.startTiming();
            }
        }

        @Override
        public void onMediaPlaying() {
            if (!mVideoTimerHelper.isStarting()) {
                mVideoTimerHelper.startTiming();
            }
        }

        @Override
        public void onMediaPlayPaused() {
            mClickPauseCnt++;
            mVideoTimerHelper.pauseTiming();
            mPauseTimerHelper.startTiming();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            mVideoTimerHelper.pauseTiming();
        }

        @Override
        public void onMediaPlayProgress(long position, long duration) {
            mCurrentPlayDuration = duration;
        }

        @Override
        public void onMediaPlayCompleted() {
            mVideoTimerHelper.pauseTiming();
            mPlayCompletedCount++;
            mCurrentPlayDuration = 0;
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mPosition = mCallerContext.mPosition;
        resetParams();
        mCallerContext.mAttachChangedListeners.add(0, mAttachChangedListener);
        mPlayModule = mCallerContext.getPlayModuleWrapper();
        if (mPlayModule != null) {
            mPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        if (mPlayModule != null) {
            mPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
            mPlayModule = null;
        }
    }

    private void resetParams() {
        mPlayTimes = 0;
        mClickPauseCnt = 0;
        mPlayCompletedCount = 0;
        mCurrentPlayDuration = 0;
        mFirstFrameDuration = 0;
        mPrePlayTime = 0;
    }

    private void logVSE(long stayDuration, long playDuration, long pauseDuration) {
        // A page whose timer never ran was never shown: nothing to report.
        if (stayDuration == 0) {
            return;
        }
        try {
            VerticalViewPager viewPager = mCallerContext.mViewPager;
            int preItem = viewPager != null ? viewPager.getPreItem() : 0;
            int item = viewPager != null ? viewPager.getCurrentItem() : 0;
            // 17: left after playing to the end with no progress since; 8/7: swiped on or back.
            int leaveAction = 0;
            if (mPlayCompletedCount > 0 && mCurrentPlayDuration == 0) {
                leaveAction = 17;
            } else if (item > preItem) {
                leaveAction = 8;
            } else if (item < preItem) {
                leaveAction = 7;
            }
            String enterAction = SlideLogHelper.getEnterAction(mCallerContext);
            int enterPlayerAction = "AUTO_ENTER".equals(enterAction) ? 5
                    : "SLIDE_UP".equals(enterAction) ? 3 : "SLIDE_DOWN".equals(enterAction) ? 2 : 1;

            ClientStat.VideoStatEvent videoEvent = new ClientStat.VideoStatEvent();
            videoEvent.photoId = DetailInfoHelper.getPhotoId(mAdTemplate);
            videoEvent.videoType = 0;
            videoEvent.playVideoType = 0;
            videoEvent.mediaType = 1;
            videoEvent.enterPlayerAction = enterPlayerAction;
            videoEvent.leaveAction = leaveAction;
            videoEvent.leavePlayStatus = 0;
            videoEvent.playedLoopCount = mPlayTimes;
            videoEvent.clickPauseCnt = mClickPauseCnt;
            videoEvent.duration = DetailInfoHelper.getVideoDuration(mAdTemplate);
            videoEvent.playedDuration = playDuration;
            videoEvent.enterTime = mEnterTime;
            videoEvent.leaveTime = System.currentTimeMillis();
            videoEvent.clickToFirstFrameDuration = mFirstFrameDuration;
            videoEvent.otherPauseDuration = pauseDuration;
            videoEvent.bizType = DetailInfoHelper.isFeedAd(mAdTemplate) || DetailInfoHelper.isTubeAd(mAdTemplate) ? "ad" : "normal";
            videoEvent.expParams = ConanLogExpParam.obtain()
                    .setCtAdTemplateForId(mAdTemplate)
                    .setLlsid(mAdTemplate.llsid)
                    .setShowIndexPlusOne(CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(mAdTemplate)))
                    .build();

            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.videoStatEvent = videoEvent;
            ConanLogReporter.logVSE(null, mAdTemplate, statPackage);
            Logger.d(TAG, "logVSE: position=" + mPosition + " stay=" + stayDuration + " play=" + playDuration);
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }
}
