/*
 * Runs inline video playback for one search result item and reports how long it played. The
 * page-level play controller drives it through the SearchItemPlayController registered in onBind.
 * The first startPlay builds a SearchItemPlayModule and prepares it, and later calls resume that
 * module. Player callbacks flow into the handle methods, which show the cover, drive a TimerHelper
 * that counts watched time, and track which start, pause and resume events were already reported.
 * onCreate must run before onBind, and onBind before any controller call, because the timer, the
 * views and mPageVisibleHelper are set there; onUnbind stops timing, releases the module and logs
 * the duration.
 */
package com.kwai.theater.component.search.result.item.presenter;

import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.item.mvp.SearchResultItemBasePresenter;
import com.kwai.theater.component.search.result.utils.SearchResultLogUtils;
import com.kwai.theater.component.search.result.video.SearchItemPlayController;
import com.kwai.theater.component.search.result.video.SearchItemPlayModule;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.TimerHelper;

public class SearchResultItemVideoPresenter extends SearchResultItemBasePresenter {
    /**
     * onBind rewrites the tag to include the position, e.g. position 3 gives
     * "SearchResultItemVideoPresenter[3]".
     */
    private String TAG = "SearchResultItemVideoPresenter";
    private DetailVideoView mDetailVideoView;
    private ImageView mCoverImg;

    /**
     * Set by startPlay and cleared by pausePlay; it decides whether a prepared player may start
     * and whether becoming visible may resume it.
     */
    private boolean mCanPlay;
    /**
     * True after a pause callback and cleared on start, resume or error, so each pause is logged
     * once and a later start counts as a resume.
     */
    private boolean mIsPauseStatus;
    /**
     * These report flags are cleared only by resetParams, which runs when a new module is built,
     * so each module reports start and end at most once.
     */
    private boolean mHasReportPlayStart;
    private boolean mHasReportPlayEnd;

    private TimerHelper mVideoTimerHelper;
    private FragmentPageVisibleHelper mPageVisibleHelper;

    private SearchItemPlayModule mSearchPlayModule;
    private SearchItemPlayController mSearchItemPlayController = new SearchItemPlayController() {
        @Override
        public void startPlay() {
            // On these early returns mCanPlay is left unchanged, so an item that was paused stays
            // non-playable.
            if (!NetUtil.isNetworkConnected(getContext())) {
                Logger.i(TAG, "not network");
                return;
            }
            if (DetailInfoHelper.isNoVideUrl(mAdTemplate)) {
                Logger.w(TAG, "isNoVideUrl position: " + mPosition);
                return;
            }

            // A null module means no start since bind or since the last onUnbind, which nulls it.
            if (mSearchPlayModule == null) {
                Logger.d(TAG, "startPlay initPlayModule: " + mPosition);

                // resetParams also clears mCanPlay, so it must run before mCanPlay is set to true.
                resetParams();
                // 没有初始化时
                mCanPlay = true;

                mSearchPlayModule = new SearchItemPlayModule(
                        mDetailVideoView,
                        mAdTemplate,
                        mPosition);

                // The module is shared through the caller context so other parts of the item can
                // reach the active player.
                mCallerContext.mSearchItemPlayModule = mSearchPlayModule;

                mSearchPlayModule.registerVideoPlayStateListener(mPlayStateListenerAdapter);
                // The prepared callback starts playback only if mCanPlay is still true and the
                // page is visible, so a pausePlay arriving before preparation keeps the video from
                // starting.
                mSearchPlayModule.createPlayerAndPrepare();
            } else {
                Logger.d(TAG, "startPlay position: " + mPosition);
                mCanPlay = true;
                mSearchPlayModule.resume();
            }
        }

        @Override
        public void pausePlay(boolean auto) {
            // Cleared even when no module exists yet, so a pending prepare will not start
            // playback.
            mCanPlay = false;

            if (mSearchPlayModule == null) {
                return;
            }

            Logger.d(TAG, "pausePlay position: " + mPosition);

            mSearchPlayModule.pause();
        }
    };

    private VideoPlayStateListenerAdapter mPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {

        @Override
        public void onMediaPrepared() {
            super.onMediaPrepared();

            Logger.d(TAG, "onMediaPrepared rel start play position: " + mPosition + ", mCanPlay: " + mCanPlay);

            if (mCanPlay && mPageVisibleHelper.isPageVisible()) {
                mSearchPlayModule.start();
            }
        }

        @Override
        public void onMediaPlayStart() {
            super.onMediaPlayStart();

            handleVideoStart();
        }

        @Override
        public void onMediaPlaying() {
            super.onMediaPlaying();

            handleVideoResume();
        }

        @Override
        public void onMediaPlayPaused() {
            super.onMediaPlayPaused();

            handleVideoPause();
        }

        @Override
        public void onMediaPlayCompleted() {
            super.onMediaPlayCompleted();

            handleVideoCompleted();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            super.onMediaPlayError(what, extra);

            handleVideoPlayError(what, extra);
        }
    };

    private void handleVideoStart() {
        Logger.d(TAG, "handleVideoStart position: " + mPosition);
        hideCover();

        // A start callback only resumes a timer that is already running; a new timing run begins
        // in handleVideoResume on the playing callback.
        if (mVideoTimerHelper.isStarting()) {
            mVideoTimerHelper.resumeTiming();
        }

        logVideoStartOrResume();

        // Cleared after logging so logVideoStartOrResume still sees whether this start follows a
        // pause.
        mIsPauseStatus = false;
    }

    private void handleVideoResume() {
        Logger.d(TAG, "handleVideoResume position: " + mPosition);
        hideCover();

        if (mVideoTimerHelper.isStarting()) {
            mVideoTimerHelper.resumeTiming();
        } else {
            mVideoTimerHelper.startTiming();
        }

        logVideoStartOrResume();

        mIsPauseStatus = false;
    }

    private void handleVideoPause() {
        Logger.d(TAG, "handleVideoPause position: " + mPosition);

        showCover();

        mVideoTimerHelper.pauseTiming();

        // Repeated pause callbacks log once, and nothing is logged before a play start was
        // reported.
        if (!mIsPauseStatus && mHasReportPlayStart) {
            logVidePlayPause();
        }

        mIsPauseStatus = true;
    }

    private void handleVideoCompleted() {
        Logger.d(TAG, "handleVideoCompleted position: " + mPosition);

        mVideoTimerHelper.pauseTiming();

        logVideoPlayEnd();
    }

    private void handleVideoPlayError(int what, int extra) {
        Logger.w(TAG, "handleVideoPlayError position: " + mPosition);

        showCover();

        mVideoTimerHelper.pauseTiming();

        // Clearing the pause state keeps the next start after an error from being logged as a
        // resume.
        mIsPauseStatus = false;
    }

    /**
     * Example: start, pause, then playing logs play start, then pause, then resume; a second
     * playing callback with no pause between logs nothing.
     */
    private void logVideoStartOrResume() {
        if (mHasReportPlayStart) {
            if (mIsPauseStatus) {
                logVidePlayResume();
            }
        } else {
            mHasReportPlayStart = true;

            logVideoPlayStart();
        }
    }

    private void logVideoPlayEnd() {
        if (mHasReportPlayEnd) {
            return;
        }

        mHasReportPlayEnd = true;

    }

    private PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            super.onPageVisible();

            if (mSearchPlayModule == null) {
                return;
            }

            // Resumes only when the controller still wants playback and the player is paused, so
            // an item paused by pausePlay stays paused.
            if (mCanPlay && mIsPauseStatus) {
                Logger.d(TAG, "onPageVisible resume position: " + mPosition);

                mSearchPlayModule.resume();
            }
        }

        @Override
        public void onPageInvisible() {
            if (mSearchPlayModule == null) {
                return;
            }

            Logger.d(TAG, "onPageInvisible pause position: " + mPosition);

            // mCanPlay is left as it is, so returning to the page can resume this item.
            mSearchPlayModule.pause();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mVideoTimerHelper = new TimerHelper();
        mDetailVideoView = (DetailVideoView) findViewById(R.id.search_item_video_player);
        mCoverImg = (ImageView) findViewById(R.id.search_item_cover);
    }

    @Override
    public void onBind() {
        super.onBind();

        TAG = "SearchResultItemVideoPresenter[" + mPosition + "]";

        showCover();

        mSearchResultPagePlayController.registerController(mPosition, mSearchItemPlayController);

        // The cast requires the home caller context to be a RecyclerViewCallerContext.
        mPageVisibleHelper = ((RecyclerViewCallerContext) mHomeCallerContext).mFragmentPageVisibleHelper;
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        mSearchResultPagePlayController.unRegisterController(mPosition);

        mPageVisibleHelper.unRegisterListener(mPageVisibleListener);

        if (mSearchPlayModule != null) {
            // Timing is stopped before release so the duration covers only this module's playback.
            long duration = mVideoTimerHelper.stopTiming();

            mSearchPlayModule.unRegisterVideoPlayStateListener(mPlayStateListenerAdapter);
            mSearchPlayModule.release();
            // Nulling the module makes the next startPlay build and prepare a fresh one.
            mSearchPlayModule = null;

            logVideoPlay(duration);
        }
    }

    private void logVideoPlay(long duration) {
        // A negative duration is treated as no measurement and nothing is reported.
        if (duration < 0) {
            return;
        }
        try {
            TaskMetaData playDuration = TaskMetaData
                    .obtain(mAdTemplate)
                    .setPageName("TUBE_SEARCH_RESULT")
                    .setPageParams(
                            ConanLogExpParam.obtain()
                                    .setKeyword(mPageParam.mSearchWord)
                                    .setPageSource(SearchResultLogUtils.getLogPageSource(mPageParam))
                                    .setModuleSource(SearchResultLogUtils.getLogModuleSource(mPageParam))
                                    .build()
                    )
                    .setElementName("TUBE_COVER_PLAY")
                    .setElementParams(
                            ConanLogExpParam.obtain()
                                    .setCtAdTemplate(mAdTemplate)
                                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                                    .setEnterAction("FEED")
                                    .setPlayDuration(duration)
                                    .setBrowseType(SearchResultLogUtils.getLogBrowseType(mHomeCallerContext.mIsSingleStyle, mHomeCallerContext.mEnableAutoPlay))
                                    .build()
                    );
            ConanLogReporter.logTaskEvent(playDuration);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    private void resetParams() {
        mCanPlay = false;
        mIsPauseStatus = false;

        mHasReportPlayStart = false;
        mHasReportPlayEnd = false;
    }

    private void showCover() {
        mCoverImg.setVisibility(View.VISIBLE);
    }

    private void hideCover() {
    }

    private void logVideoPlayStart() {
    }

    private void logVidePlayPause() {
    }

    private void logVidePlayResume() {
    }
}
