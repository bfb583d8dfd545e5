/*
 * Drives the playable part of a rewarded video ad. It adds the playable presenter when the ad is a
 * reward playable, sets up the native pre-playable toast or tips views, and decides when to show
 * them. Video progress from PlayablePreObserver and load status from updatePageStatus both feed
 * checkProgressAndDispatch, which shows a hint only once the playable page has loaded and enough
 * video has played. Entering the playable hides whichever hint was shown, exiting re-checks for
 * tips, and the play-end page shows or hides the playable. Listeners registered in onBind are
 * removed again in onUnbind.
 */
package com.kwai.theater.component.reward.reward.presenter;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.playable.PlayableSource;
import com.kwai.theater.component.base.core.playable.PlayableViewHelper;
import com.kwai.theater.component.base.core.report.BatchReportManager;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardPageStatusHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.helper.TkLoadStatusHelper;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.TkLoadListenerAdapter;
import com.kwai.theater.component.reward.reward.AdRewardEnterPlayableNotifier;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.listener.PlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.RewardPrePlayableListener;
import com.kwai.theater.component.reward.reward.listener.ShowPlayableListener;
import com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar.RewardActionBarControl;
import com.kwai.theater.component.reward.reward.video.RewardPlayModuleProxy;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.Utils;

public class RewardPlayableWrapper extends RewardBasePresenter
        implements WebCardPageStatusHandler.PageStatusListener, PlayEndPageListener, RewardPrePlayableListener {
    /**
     * Lower bound in the same units as the play time reported to onMediaPlayProgress; no hint
     * shows before this much has played, whatever the configured ratio.
     */
    public static final int MIN_VIDEO_PLAY_DURATION = 10000;
    /**
     * Values of hasPrePlayableShown record which hint was last shown, so onEnterPlayable hides the
     * matching one and onExitPlayable re-checks only after tips.
     */
    private static final int SHOWN_AUTO_JUMP = 1;
    private static final int SHOWN_NONE = 0;
    private static final int SHOWN_NOT_AUTO_JUMP = 2;

    /**
     * Fraction of the total video duration that must have played, read from config in onBind; for
     * example a 30000 video at 0.5 needs 15000 played.
     */
    private float interactionTimeInRewardedVideo;

    private boolean isPlayableLoadSuccess;

    private int hasPrePlayableShown = SHOWN_NONE;

    /**
     * Limits the auto-jump toast to one showing per instance, while the tips branch can show again
     * on every qualifying check.
     */
    private boolean hadBeenShownAutoJump = false;

    /**
     * Stays null until setupNativePlayableView runs with enablePreToast set, so every use
     * null-checks it.
     */
    @Nullable
    private RewardPlayableShowToastPresenter mShowToastPresenter;

    @Nullable
    private RewardPlayablePreTipsPresenter mPreTipsPresenter;

    /**
     * Created only in the constructor and only for reward-playable ads, so onPlayEndPageShow must
     * null-check it.
     */
    private RewardPlayablePresenter mPlayablePresenter;

    @Nullable
    private PlayablePreObserver mPlayablePreObserver;

    /**
     * Created lazily and cached, so the instance unregistered in onUnbind is the same one
     * registered in onBind.
     */
    private TkLoadListenerAdapter mTKLoadFailedListener;

    private boolean enablePreTips = true;
    private boolean enablePreToast = true;

    public RewardPlayableWrapper(AdTemplate adTemplate) {
        this(adTemplate, true, true);
    }

    /**
     * The two flags gate which native hint presenters setupNativePlayableView creates; the
     * playable presenter is added here, before binding, only for reward-playable ads.
     */
    public RewardPlayableWrapper(AdTemplate adTemplate, boolean enablePreTips, boolean enablePreToast) {
        this.enablePreTips = enablePreTips;
        this.enablePreToast = enablePreToast;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (AdInfoHelper.isRewardPlayable(adInfo)) {
            mPlayablePresenter = new RewardPlayablePresenter();
            addPresenter(mPlayablePresenter);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int compareTo(PlayEndPageListener playEndPageListener) {
        // Orders listeners by ascending priority; this one always reports 0.
        return getPriority() - playEndPageListener.getPriority();
    }

    /**
     * Tracks video progress so the playable hint can be shown once enough of the video has played.
     */
    public class PlayablePreObserver extends VideoPlayStateListenerAdapter {

        private long currentPlayDuration;
        private long videoDuration;

        private PlayablePreObserver() {
        }

        @Override
        public void onMediaPlayProgress(long totalPlayTime, long currentPlayTime) {
            super.onMediaPlayProgress(totalPlayTime, currentPlayTime);
            // Keeps the latest progress so onExitPlayable and updatePageStatus can re-run the
            // threshold check without waiting for the next progress event.
            currentPlayDuration = currentPlayTime;
            videoDuration = totalPlayTime;
            // While the playable is on screen, progress events update the stored values but
            // dispatch nothing.
            if (!mCallerContext.isPlayableShowing()) {
                checkProgressAndDispatch(totalPlayTime, currentPlayTime, false);
            }
        }
    }

    /**
     * Shows a hint only when the page loaded, at least MIN_VIDEO_PLAY_DURATION played, and the
     * played time reaches videoDuration times the ratio; e.g. duration 12000 with ratio 0.5 still
     * needs 10000, since the fixed minimum is larger.
     */
    private void checkProgressAndDispatch(long videoDuration, long currentPlayDuration,
                                          boolean videoPlayFinish) {
        boolean isPlayProgressReachThreshold = isPlayableLoadSuccess() && currentPlayDuration >= MIN_VIDEO_PLAY_DURATION
                && currentPlayDuration >= videoDuration * interactionTimeInRewardedVideo;
        if (!isPlayProgressReachThreshold) {
            return;
        }
        // In auto-jump mode the toast is shown once; otherwise the tips are shown, and the state
        // is recorded only if the presenter exists.
        if (AdRewardConfigManager.isAutoJumpInPlayable()) {
            if (!hadBeenShownAutoJump) {
                if (mShowToastPresenter != null) {
                    mShowToastPresenter.showToastView();
                    hasPrePlayableShown = SHOWN_AUTO_JUMP;
                    hadBeenShownAutoJump = true;
                }
            }
        } else {
            if (mPreTipsPresenter != null) {
                // Passes true for progress and load-status checks and false when called from
                // onExitPlayable.
                mPreTipsPresenter.show(!videoPlayFinish);
                hasPrePlayableShown = SHOWN_NOT_AUTO_JUMP;
            }
        }
    }


    private TkLoadListenerAdapter getTKLoadFailedListener() {
        if (mTKLoadFailedListener == null) {
            mTKLoadFailedListener = new TkLoadListenerAdapter() {
                @Override
                public void onTkLoadFailed(final String code, final String msg) {
                    // When the full-page TK load fails, falls back to the native toast and tips
                    // views.
                    setupNativePlayableView();
                }
            };
        }
        return mTKLoadFailedListener;
    }

    /**
     * Adds the hint presenters with the extra true flag, since this runs after binding, either
     * from a delayed task or from the TK failure callback.
     */
    private void setupNativePlayableView() {
        if (enablePreToast) {
            mShowToastPresenter = new RewardPlayableShowToastPresenter(this);
            addPresenter(mShowToastPresenter, true);
        }
        if (enablePreTips) {
            mPreTipsPresenter = new RewardPlayablePreTipsPresenter(this);
            addPresenter(mPreTipsPresenter, true);
        }
    }

    public boolean isPlayableLoadSuccess() {
        return isPlayableLoadSuccess;
    }

    /**
     * Consumes the back press only when the playable is showing outside the play-end page,
     * notifying exit and clearing the showing flag; otherwise returns false.
     */
    public boolean onBackPressed() {
        boolean isPlayEndPage = mCallerContext.isPlayEndPage();
        if (mCallerContext.isPlayableShowing()) {
            if (isPlayEndPage) {
                return false;
            }
            AdRewardEnterPlayableNotifier.getInstance().notifyRewardExitPlayable();
            mCallerContext.setIsPlayableShowing(false);
            return true;
        }
        return false;
    }

    @Override
    public void onBind() {
        super.onBind();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mCallerContext.mAdTemplate);
        if (AdInfoHelper.isRewardPlayable(adInfo)) {
            // Without full-page TK, native hint views are built after a 100 delay on the UI
            // thread; with it, they are built only if TK loading fails.
            if (!mCallerContext.mIsFullPageTK) {
                Utils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        setupNativePlayableView();
                    }
                }, 100);
            } else {
                TkLoadStatusHelper.getInstance().register(getTKLoadFailedListener());
            }
        } else if (!AdInfoHelper.isRewardPlayableOrientationMatch(adInfo)) {
            // Reports a playable impression only for ads that are not reward playables and whose
            // orientation does not match.
            BatchReportManager.get().reportPlayableImpression(mCallerContext.mAdTemplate);
        }
        mCallerContext.addPlayEndPageListener(this);
        PlayableViewHelper playableViewHelper = mCallerContext.mPlayableViewHelper;
        if (playableViewHelper != null) {
            playableViewHelper.addOuterPageStatusListener(this);
        }
        boolean playablePreShowEnable = AdRewardConfigManager.isPlayablePreShowEnable();
        interactionTimeInRewardedVideo = AdRewardConfigManager.getInteractionTimeInRewardedVideo();
        // Without this config no observer exists, so neither progress events nor updatePageStatus
        // can ever trigger a hint.
        if (playablePreShowEnable) {
            mPlayablePreObserver = new PlayablePreObserver();
            RewardPlayModuleProxy rewardPlayModuleProxy = mCallerContext.mRewardPlayModuleProxy;
            if (rewardPlayModuleProxy != null) {
                rewardPlayModuleProxy.registerPlayStateListener(mPlayablePreObserver);
            }
        }
        AdRewardEnterPlayableNotifier.getInstance().register(this);
    }

    @Override
    public void onEnterPlayable(PlayableSource playableSource, @Nullable ShowPlayableListener showPlayableListener) {
        mCallerContext.setIsPlayableShowing(true);
        // Hides only the hint recorded in hasPrePlayableShown; with SHOWN_NONE nothing is hidden.
        if (hasPrePlayableShown == SHOWN_AUTO_JUMP) {
            if (mShowToastPresenter != null) {
                mShowToastPresenter.hideToastView();
            }
        } else if (hasPrePlayableShown == SHOWN_NOT_AUTO_JUMP) {
            if (mPreTipsPresenter != null) {
                mPreTipsPresenter.hide();
            }
        }
    }

    @Override
    public void onAfterEnterPlayable(PlayableSource playableSource) {

    }

    @Override
    public void onExitPlayable() {
        mCallerContext.setIsPlayableShowing(false);
        if (mPlayablePreObserver != null) {
            // Only after tips were shown does exiting re-run the check with the stored progress
            // and videoPlayFinish true, so the tips can reappear; the auto-jump toast is not shown
            // again.
            if (hasPrePlayableShown == SHOWN_NOT_AUTO_JUMP) {
                checkProgressAndDispatch(mPlayablePreObserver.videoDuration, mPlayablePreObserver.currentPlayDuration,
                        true);
            }
        }
    }

    @Override
    public void onPlayEndPageShow() {
        RewardActionBarControl.ShowActionBarResult result = mCallerContext.mRewardActionBarControl.getShowActionBarResult();
        if (result != null) {
            if (result.equals(RewardActionBarControl.ShowActionBarResult.SHOW_NATIVE_PLAYABLE_PORTRAIT)) {
            }
        }
        // If no pre-playable was shown, the end page shows the playable with PLAY_FINISHED_NORMAL
        // when its page loaded, and hides it otherwise.
        if (mPlayablePresenter != null) {
            if (!mCallerContext.isPrePlayableShown()) {
                if (isPlayableLoadSuccess()) {
                    mPlayablePresenter.showPlayable(PlayableSource.PLAY_FINISHED_NORMAL);
                } else {
                    mPlayablePresenter.hidePlayable();
                }
            }
        }
    }


    @Override
    public void onUnbind() {
        // Undoes each registration made in onBind so no listener outlives the binding.
        super.onUnbind();
        mCallerContext.removePlayEndPageListener(this);
        PlayableViewHelper playableViewHelper = mCallerContext.mPlayableViewHelper;
        if (playableViewHelper != null) {
            playableViewHelper.removeOuterPageStatusListener(this);
        }
        if (mPlayablePreObserver != null) {
            RewardPlayModuleProxy rewardPlayModuleProxy = mCallerContext.mRewardPlayModuleProxy;
            if (rewardPlayModuleProxy != null) {
                rewardPlayModuleProxy.unregisterPlayStateListener(mPlayablePreObserver);
            }
        }
        AdRewardEnterPlayableNotifier.getInstance().unRegister(this);
        TkLoadStatusHelper.getInstance().unRegister(mTKLoadFailedListener);
    }

    @Override
    public void updatePageStatus(WebCardPageStatusHandler.PageStatus status) {
        // On success, re-checks with the last stored progress, so a video already past the
        // threshold, e.g. at 20000 of 30000 with ratio 0.5, shows its hint as soon as loading
        // finishes.
        isPlayableLoadSuccess = status.isSuccess();
        if (isPlayableLoadSuccess) {
            if (mPlayablePreObserver != null) {
                checkProgressAndDispatch(mPlayablePreObserver.videoDuration, mPlayablePreObserver.currentPlayDuration,
                        false);
            }
        }
    }
}
