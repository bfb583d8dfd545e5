/*
 * Records viewing analytics for one floating-window detail page and reports them through
 * ConanLogReporter. onBind pulls the item, its position and the media player from the caller
 * context, then hooks an attach listener and a player-state listener. When the page is selected,
 * counters are reset, the page timer starts and one exposure plus one RealShow event are sent.
 * Player callbacks then feed play, pause and completion counts and timers. When the page is
 * deselected, the timers are stopped and a single VideoStatEvent summarising the visit is sent.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import android.os.SystemClock;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.log.realshow.nano.RealShowLogs;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.TimerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 悬浮窗埋点
 */
public final class FloatingWindowLogPresenter extends FloatingWindowBasePresenter {

    @NotNull
    private static final String TAG = "FW_LogPresenter";

    public static final class Companion {
        private Companion() {
        }
    }

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Index of this item in the pager. It feeds the show index, sent as position + 1, and the
     * check for whether this item is the auto-play target.
     */
    private int mPosition;
    private int mPlayCompletedCount;
    /**
     * Last duration passed to onMediaPlayProgress and cleared to 0 on completion. Together with
     * mPlayCompletedCount it tells whether the user left right after a finished play.
     */
    private long mCurrentPlayDuration;
    private int mClickPauseCnt;

    private DetailInfo mAdTemplate;
    private long mEnterTime;
    private long mLeaveTime;
    private long mPageLeaveDuration;
    private int mPlayTimes;
    private long mFirstFrameDuration;
    /**
     * Start point on the SystemClock.elapsedRealtime clock from which time-to-first-frame is
     * measured. It is set each time the page becomes attached.
     */
    private long mPrePlayTime;

    @Nullable
    private DetailMediaPlayerImpl mMediaPlayerImpl;

    /**
     * Ensures logShow reports once per attach. resetParams clears it, so each new selection of the
     * page reports again.
     */
    private boolean mHasReportItemImpression;

    // 计时器，用于统计页面停留、暂停离开及视频播放时长，上报 VSE
    @NotNull
    private TimerHelper mPageTimerHelper = new TimerHelper();
    @NotNull
    private TimerHelper mPageLeaveTimerHelper = new TimerHelper();
    @NotNull
    private TimerHelper mVideoTimerHelper = new TimerHelper();

    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            mEnterTime = System.currentTimeMillis();
            // Counters are cleared before the start point and timers are set, so nothing carries
            // over from the previous visit to this page.
            resetParams();

            HomePageHelper homePageHelper = getMCallerContext().mHomePageHelper;
            long startTime = homePageHelper.mEpisodeHomeParam.mStartTime;
            long slideStartTime = homePageHelper.mSlideStartTime;

            long prePlayTime = startTime;
            // The home-level start time applies only to the first item opened, and only while it
            // is still positive. Example: mStartTime = 1000 with mPosition 0 equal to
            // mFirstPosition 0 gives prePlayTime 1000. The stored value is then cleared, so a
            // later page at position 1 falls back to mSlideStartTime, or to the current
            // elapsedRealtime when that is not positive.
            if (startTime <= 0 || mPosition != homePageHelper.mFirstPosition) {
                prePlayTime = slideStartTime > 0 ? slideStartTime : SystemClock.elapsedRealtime();
            } else {
                homePageHelper.mEpisodeHomeParam.mStartTime = 0;
            }
            mPrePlayTime = prePlayTime;

            // 开始计时
            mPageTimerHelper.startTiming();
            logShow();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            // 停止计时
            long stayDuration = mPageTimerHelper.stopTiming();
            // 播放时长
            long playDuration = mVideoTimerHelper.stopTiming();

            mLeaveTime = System.currentTimeMillis();
            // Time measured from the most recent pause until the page is deselected. It is sent as
            // otherPauseDuration.
            mPageLeaveDuration = mPageLeaveTimerHelper.stopTiming();

            logVSE(stayDuration, playDuration);
        }
    };

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener =
            new VideoPlayStateListenerAdapter() {
                @Override
                public void onMediaFirstFrame() {
                    // Only the first frame after each attach counts, because resetParams sets this
                    // back to 0. Example: prePlayTime 1000 and a first frame at 1350 gives 350.
                    // The subtraction assumes mPrePlayTime is on the elapsedRealtime clock.
                    if (mFirstFrameDuration == 0) {
                        mFirstFrameDuration = SystemClock.elapsedRealtime() - mPrePlayTime;
                    }
                }

                @Override
                public void onMediaPlayStart() {
                    // Every start, including a replay after completion, adds to playedLoopCount.
                    // The video timer resumes if it was already running this visit instead of
                    // restarting and losing time already counted.
                    mPlayTimes += 1;
                    if (mVideoTimerHelper.isStarting()) {
                        mVideoTimerHelper.resumeTiming();
                    } else {
                        mVideoTimerHelper.startTiming();
                    }
                }

                @Override
                public void onMediaPlaying() {
                    // Starts the video timer when playing is reported without a prior start
                    // callback having started it.
                    if (!mVideoTimerHelper.isStarting()) {
                        // 开始计时
                        mVideoTimerHelper.startTiming();
                    }
                }

                @Override
                public void onMediaPlayError(int what, int extra) {
                    mVideoTimerHelper.pauseTiming();
                }

                @Override
                public void onMediaPlayPaused() {
                    // Each pause is counted, stops play-time accumulation and starts the leave
                    // timer that is read at detach.
                    mClickPauseCnt += 1;
                    mVideoTimerHelper.pauseTiming();
                    // 开始计时
                    mPageLeaveTimerHelper.startTiming();
                }

                @Override
                public void onMediaPlayProgress(long position, long duration) {
                    mCurrentPlayDuration = duration;
                }

                @Override
                public void onMediaPlayCompleted() {
                    mVideoTimerHelper.pauseTiming();
                    mPlayCompletedCount += 1;
                    mCurrentPlayDuration = 0;
                }
            };

    private String getEnterAction() {
        HomePageHelper homePageHelper = getMCallerContext().mHomePageHelper;
        // Only two values can come out of this, so getRealShowEnterAction in practice returns 8
        // for the auto-play target and 5 otherwise.
        return homePageHelper.mAutoPlayNextPosition == mPosition ? "AUTO_ENTER" : "OTHER";
    }

    private int getRealShowEnterAction(String enterAction) {
        switch (enterAction) {
            case "SLIDE_UP":
                return 2;
            case "SLIDE_DOWN":
                return 3;
            case "AUTO_ENTER":
                return 8;
            default:
                return 5;
        }
    }

    private void logShow() {
        if (mHasReportItemImpression) {
            return;
        }
        // The flag is set before the try block, so a report that throws is not retried during the
        // same visit.
        mHasReportItemImpression = true;
        try {
            String enterAction = getEnterAction();

            // 曝光埋点
            ConanLogReporter.logElementShowEvent(
                    ShowMetaData.obtain(mAdTemplate)
                            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                            .setElementName("TUBE_SHOW_PHOTO")
                            .setElementParams(
                                    ConanLogExpParam.obtain()
                                            .setShowIndex(mPosition + 1)
                                            .setEnterAction(enterAction)
                                            .setCtAdTemplate(mAdTemplate)
                                            .build()
                            )
            );

            // RealShow 曝光
            RealShowLogs.RealShowFeed realShowFeed = new RealShowLogs.RealShowFeed();
            realShowFeed.feedType = DetailInfoHelper.getFeedType(mAdTemplate);
            realShowFeed.authorId = DetailInfoHelper.getAuthorId(mAdTemplate);
            realShowFeed.photoId = DetailInfoHelper.getPhotoId(mAdTemplate);
            realShowFeed.enterAction = getRealShowEnterAction(enterAction);
            realShowFeed.showIndexPlusOne = mPosition + 1;
            realShowFeed.videoDurationInMs = DetailInfoHelper.getVideoDuration(mAdTemplate);
            realShowFeed.pageCode = SlideLogHelper.getPageName(mAdTemplate);
            // The RealShow expParams carry only the item's ids, set through setCtAdTemplateForId,
            // while the exposure event above passes the whole template.
            realShowFeed.expParams = ConanLogExpParam.obtain()
                    .setCtAdTemplateForId(mAdTemplate)
                    .build();
            ConanLogReporter.logRealShow(mAdTemplate, realShowFeed);

            Logger.d(TAG, "logShow: position=" + mPosition + " photoId=" + DetailInfoHelper.getPhotoId(mAdTemplate));
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    private void logVSE(long stayDuration, long playDuration) {
        // A zero stay duration means no page time was measured for this visit, and then no event
        // is sent.
        if (stayDuration == 0) {
            return;
        }
        try {
            VerticalViewPager viewPager = getMCallerContext().mViewPager;
            int preItem = viewPager != null ? viewPager.getPreItem() : 0;
            int item = viewPager != null ? viewPager.getCurrentItem() : 0;
            int leaveAction = 0;
            // A finished play with no progress reported since takes priority over swipe direction.
            // Otherwise the direction comes from the pager. Example: preItem 3 and item 4 gives 8,
            // item 2 gives 7, and an equal index or a null pager leaves 0.
            if (mPlayCompletedCount > 0 && mCurrentPlayDuration == 0) {
                leaveAction = 17;
            } else {
                if (item > preItem) {
                    leaveAction = 8;
                } else if (item < preItem) {
                    leaveAction = 7;
                }
            }
            HomePageHelper homePageHelper = getMCallerContext().mHomePageHelper;

            int enterPlayerAction = 1;
            // Being the auto-play target outranks swipe direction. Example: with preItem 3 and
            // item 4, the value is 3 unless mAutoPlayNextPosition equals mPosition, which gives 5.
            // With no movement the value stays 1.
            if (homePageHelper.mAutoPlayNextPosition == mPosition) {
                enterPlayerAction = 5;
            } else if (item > preItem) {
                enterPlayerAction = 3;
            } else if (item < preItem) {
                enterPlayerAction = 2;
            }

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
            videoEvent.leaveTime = mLeaveTime;
            videoEvent.clickToFirstFrameDuration = mFirstFrameDuration;
            videoEvent.otherPauseDuration = mPageLeaveDuration;
            // The item is tagged "ad" if either ad check passes, and "normal" otherwise.
            videoEvent.bizType = DetailInfoHelper.isFeedAd(mAdTemplate) || DetailInfoHelper.isTubeAd(mAdTemplate) ? "ad" : "normal";

            String expParams = ConanLogExpParam.obtain()
                    .setCtAdTemplateForId(mAdTemplate)
                    .setLlsid(mAdTemplate.llsid)
                    .setShowIndexPlusOne(CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(mAdTemplate)))
                    .build();

            videoEvent.expParams = expParams;

            ClientStat.StatPackage videoStatPackage = new ClientStat.StatPackage();
            videoStatPackage.videoStatEvent = videoEvent;
            ConanLogReporter.logVSE(null, mAdTemplate, videoStatPackage);

            Logger.d(TAG, "logVSE: position=" + mPosition + " stayDuration=" + stayDuration + " playDuration=" + playDuration);
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    /**
     * Clears per-visit counters and the impression flag. The timers and mPageLeaveDuration are not
     * touched here.
     */
    private void resetParams() {
        mPlayCompletedCount = 0;
        mCurrentPlayDuration = 0;
        mClickPauseCnt = 0;
        mHasReportItemImpression = false;
        mPlayTimes = 0;
        mLeaveTime = 0;
        mFirstFrameDuration = 0;
        mPrePlayTime = 0;
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = getMCallerContext().mAdTemplate;
        mPosition = getMCallerContext().mPosition;
        mMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;

        // Resets state on bind as well, so a presenter reused for another item starts clean even
        // before it is first attached.
        resetParams();

        // Inserted at the front of the shared listener list rather than appended.
        getMCallerContext().mAttachChangedListeners.add(0, mAttachChangedListener);
        // The player may be absent from the context. In that case only attach events are tracked,
        // and the play counters stay at their reset values.
        if (mMediaPlayerImpl != null) {
            mMediaPlayerImpl.registerVideoPlayStateListener(mVideoPlayStateListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        getMCallerContext().mAttachChangedListeners.remove(mAttachChangedListener);
        if (mMediaPlayerImpl != null) {
            mMediaPlayerImpl.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        }
        // Cleared after unregistering, so a repeated unbind skips the player step.
        mMediaPlayerImpl = null;
    }
}
