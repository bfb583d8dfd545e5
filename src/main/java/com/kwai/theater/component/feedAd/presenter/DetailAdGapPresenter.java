/*
 * Watches detail-page video playback and, once enough watch time has built up, requests one feed
 * ad and inserts it into the pager right after the current item. Two timers work together: a
 * per-attachment video timer counts play time of the current video, and a gap timer taken from the
 * home page helper counts watch time toward the ad threshold. On page attach the presenter resets
 * its one-shot flags and registers a play-state listener. Progress callbacks then start, pause or
 * reset the gap timer and fire the request. onBind must run first, since it wires the gap timer,
 * page data and attach listener.
 */
package com.kwai.theater.component.feedAd.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.feedAd.loader.AdFeedLoader;
import com.kwai.theater.component.feedAd.loader.AdRequestParam;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.FeedAdGapConfig;
import com.kwai.theater.component.model.response.model.SlidePageData;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.utility.TimerHelper;

public class DetailAdGapPresenter extends DetailBasePresenter {
    private static final String TAG = "DetailAdGapPresenter";
    /**
     * Detail item bound to this page; its episode can block feed ads, and its tube id and jump
     * source go into the ad request.
     */
    private DetailInfo mAdTemplate;
    /**
     * Gap-timer reading taken at attach, so progress checks can measure how much gap time this
     * attachment has added.
     */
    private long mEnterTime;
    /**
     * The three flags below are one-shot guards, cleared on every attach, so each action happens
     * at most once per attachment.
     */
    private boolean mHasPauseAdGapTimer;
    private boolean mHasResetAdGapTimer;
    private boolean mHasStartAdGapTimer;
    private HomePageHelper mHomePageHelper;
    private TimerHelper mVideoTimerHelper;
    private SlidePageData mSlidePageData;
    private TimerHelper mAdGapPlayTimeHelper;

    /**
     * Loader for the single ad request; onUnbind cancels any request still pending.
     */
    private final AdFeedLoader mAdFeedLoader = new AdFeedLoader();
    private final AttachChangedListener mAttachChangedListener =
            new AttachChangedListenerAdapter() {
                @Override
                public void becomesAttachedOnPageSelected() {
                    super.becomesAttachedOnPageSelected();
                    // Looks at the slot after the current one (real position + 1), which is where
                    // an inserted ad would go.
                    DetailInfo nextInfo =
                            mCallerContext.mViewPager
                                    .getAdapter()
                                    .getAdTemplate(
                                            mCallerContext.mViewPager.getRealPosition() + 1);
                    // If that slot already holds a feed ad, or the user is ad-free, or the episode
                    // blocks feed ads, this returns before the listener is registered, so no
                    // timing or request happens on this page.
                    if (nextInfo != null && DetailInfoHelper.isFeedAd(nextInfo)) {
                        return;
                    }

                    AdFreeFilter adFreeFilter = AdFreeFilter.INSTANCE;
                    if (adFreeFilter.getIsAdFree()) {
                        return;
                    }
                    TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(mAdTemplate);
                    if (tubeEpisode != null && tubeEpisode.blockFeedAd) {
                        return;
                    }

                    mHasStartAdGapTimer = false;
                    mHasResetAdGapTimer = false;
                    mHasPauseAdGapTimer = false;
                    // A fresh video timer per attach makes the 10-second start rule count play
                    // time of this attachment only.
                    mVideoTimerHelper = new TimerHelper();
                    if (mCallerContext.mDetailPlayModule != null) {
                        mAdTemplate.mMediaPlayerType =
                                mCallerContext.mDetailPlayModule.getMediaPlayerType();
                        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(
                                mVideoPlayStateListenerAdapter);
                    }
                    if (mAdGapPlayTimeHelper != null) {
                        mEnterTime = mAdGapPlayTimeHelper.getTime();
                    }
                }

                @Override
                public void becomesDetachedOnPageSelected() {
                    super.becomesDetachedOnPageSelected();
                    if (mCallerContext.mDetailPlayModule != null) {
                        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(
                                mVideoPlayStateListenerAdapter);
                    }
                    if (mVideoTimerHelper != null) {
                        mVideoTimerHelper.stopTiming();
                    }
                    pauseAdGapTimer();
                }
            };

    private final VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter =
            new VideoPlayStateListenerAdapter() {
                @Override
                public void onMediaPlayCompleted() {
                    // Completion, error and pause all handle both timers the same way, so the gap
                    // timer never runs while the video is stopped.
                    mVideoTimerHelper.pauseTiming();
                    pauseAdGapTimer();
                }

                @Override
                public void onMediaPlayError(int what, int extra) {
                    mVideoTimerHelper.pauseTiming();
                    pauseAdGapTimer();
                }

                @Override
                public void onMediaPlayPaused() {
                    mVideoTimerHelper.pauseTiming();
                    pauseAdGapTimer();
                }

                @Override
                public void onMediaPlayProgress(long position, long duration) {
                    // A gap time of zero or less means no threshold is set yet. The first ad waits
                    // for feedAdThresholdDuration, and later ads wait for feedAdGapDuration. With
                    // 60000 and 120000, the first request fires at 60 s of gap time, then the
                    // timer resets and the next needs 120 s.
                    if (mHomePageHelper.mAdGapTime <= 0) {
                        mHomePageHelper.mAdGapTime = mSlidePageData.feedAdGapConfig.feedAdThresholdDuration;
                    }
                    // An ad type of zero or less turns the feature off. The reset flag limits this
                    // to one request per attachment.
                    if (mAdGapPlayTimeHelper != null
                            && !mHasResetAdGapTimer
                            && mAdGapPlayTimeHelper.getTime() >= mHomePageHelper.mAdGapTime
                            && mSlidePageData.feedAdGapConfig.feedAdGapAdType > 0) {
                        mHasResetAdGapTimer = true;
                        mHomePageHelper.mAdGapTime = mSlidePageData.feedAdGapConfig.feedAdGapDuration;
                        // Stopping and resetting the timer here means the next threshold is
                        // counted from zero.
                        mAdGapPlayTimeHelper.stopTiming();
                        mAdGapPlayTimeHelper.reset();
                        requestAndInsertFeedAd(getRequestParam(mAdTemplate));
                    }

                    if (mAdGapPlayTimeHelper != null
                            && !mHasPauseAdGapTimer
                            && mAdGapPlayTimeHelper.getTime() - mEnterTime > position / 0.75f) {
                        mHasPauseAdGapTimer = true;
                        mAdGapPlayTimeHelper.pauseTiming();
                    }

                    // The ad gap timer only starts once this video has played for more than 10 seconds
                    if (mVideoTimerHelper.getTime() > 10 * 1000
                            && !mHasStartAdGapTimer
                            && mAdGapPlayTimeHelper != null) {
                        startOrResumeAdGapTimer();
                        mHasStartAdGapTimer = true;
                        // Adds the video time that built up before the gap timer started, so those
                        // first seconds still count. A gap timer at 30000 and a video timer at
                        // 10050 become 40050.
                        mAdGapPlayTimeHelper.setTimeLength(
                                mAdGapPlayTimeHelper.getTime() + mVideoTimerHelper.getTime());
                    }
                }

                @Override
                public void onMediaPlaying() {
                    // isStarting marks a timer that was started before, so playing after a pause
                    // resumes it rather than starting it over.
                    if (mVideoTimerHelper.isStarting()) {
                        mVideoTimerHelper.resumeTiming();
                    } else {
                        mVideoTimerHelper.startTiming();
                    }
                }
            };

    /**
     * Ad type 2 requests a Kwai ad and type 1 a union ad, each using the same position id and
     * asking for one ad. Any other type returns null, which requestAndInsertFeedAd treats as no
     * request.
     */
    private AdRequestParam getRequestParam(DetailInfo detailInfo) {
        FeedAdGapConfig feedAdGapConfig = mSlidePageData.feedAdGapConfig;
        TubeParam tubeParam =
                TubeParam.obtain()
                        .setJumpSource(detailInfo.mSlideLocalScene.jumpSource)
                        .setTubeId(detailInfo.tubeInfo.tubeId);
        TubeAdParam tubeAdParam = TubeAdParam.obtain().setAdNum(1);
        if (feedAdGapConfig.feedAdGapAdType == 2) {
            return AdRequestParam.obtain()
                    .setRequestKwaiAd(true)
                    .setKwaiPosId(feedAdGapConfig.feedAdGapAdPosId)
                    .setTubeParam(tubeParam)
                    .setTubeAdParam(tubeAdParam);
        } else if (feedAdGapConfig.feedAdGapAdType == 1) {
            return AdRequestParam.obtain()
                    .setRequestKwaiAd(false)
                    .setUnIonPosId(feedAdGapConfig.feedAdGapAdPosId)
                    .setTubeParam(tubeParam)
                    .setTubeAdParam(tubeAdParam);
        }
        return null;
    }

    private void pauseAdGapTimer() {
        if (mAdGapPlayTimeHelper == null) {
            return;
        }
        mAdGapPlayTimeHelper.pauseTiming();
    }

    private void requestAndInsertFeedAd(AdRequestParam requestParam) {
        // A null parameter, from an unknown ad type, makes this a no-op.
        if (requestParam == null) {
            return;
        }
        Logger.d(TAG, "requestAndInsertFeedAd");
        mAdFeedLoader.requestAd(
                requestParam,
                new AdRequestListener<AdResultData>() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.d(TAG, "requestAndInsertFeedAd errorCode: " + code + " errorMsg: " + msg);
                    }

                    @Override
                    public void onSuccess(@NonNull AdResultData resultData) {
                        // Reads the pager's current item when the response arrives, not
                        // mAdTemplate, so the ad lands after whatever is shown at that moment.
                        DetailInfo currentDetailInfo = mCallerContext.mViewPager.getCurrentData();
                        if (currentDetailInfo == null) {
                            return;
                        }
                        DetailInfo insertedAdTemplate =
                                DetailInfo.createCtAdTemplate(resultData);
                        // The ad item borrows the current item's tube info and scene, which
                        // getRequestParam reads if the ad page itself later triggers a request.
                        insertedAdTemplate.tubeInfo = currentDetailInfo.tubeInfo;
                        insertedAdTemplate.mSlideLocalScene = currentDetailInfo.mSlideLocalScene;
                        int position = mCallerContext.mViewPager.getRealPosition() + 1;
                        mCallerContext.mViewPager.insert(position, insertedAdTemplate, true);
                        // The loader's data is replaced with the pager's list right after
                        // insertion, so both hold the same order including the ad.
                        mCallerContext.mHomePageHelper.mDataLoader.replaceData(
                                mCallerContext.mViewPager.getData());
                        // The ad is also cached under the current item's tube id, pcursor and
                        // photo id.
                        TubeDataCacheManager.getInstance()
                                .insert(
                                        DetailInfoHelper.getTubeId(currentDetailInfo),
                                        DetailInfoHelper.getPcursor(currentDetailInfo),
                                        DetailInfoHelper.getPhotoId(currentDetailInfo),
                                        insertedAdTemplate);
                    }
                });
    }

    private void startOrResumeAdGapTimer() {
        // Mirrors the video timer's resume-or-start rule for the gap timer, and does nothing when
        // no gap timer was wired.
        if (mAdGapPlayTimeHelper == null) {
            return;
        }
        if (mAdGapPlayTimeHelper.isStarting()) {
            mAdGapPlayTimeHelper.resumeTiming();
        } else {
            mAdGapPlayTimeHelper.startTiming();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // mAdTemplate is set even when there is no home page helper. Without the helper this
        // returns before the attach listener is added, so the presenter stays inactive.
        mAdTemplate = mCallerContext.mAdTemplate;
        mHomePageHelper = mCallerContext.mHomePageHelper;
        if (mHomePageHelper == null) {
            return;
        }
        mSlidePageData = mHomePageHelper.mDataLoader.getSlidePageData();
        mAdGapPlayTimeHelper = mHomePageHelper.mAdGapPlayTimerHelper;
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The same null check as onBind: with no helper nothing was registered, so nothing needs
        // removing or cancelling.
        if (mHomePageHelper == null) {
            return;
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mAdFeedLoader.cancelRequest();
    }
}
