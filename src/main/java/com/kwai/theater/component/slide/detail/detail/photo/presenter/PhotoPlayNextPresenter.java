/*
 * Decides what happens when a video in the slide detail pager finishes playing: restart it,
 * advance the pager to the next item, or, on the recommendation page, try an automatic jump into
 * an episode. onBind caches the caller context's data and registers a play-state listener and an
 * attach listener. A completion posts mPlayNextRunnable to the pager, which picks the action from
 * the page type and config flags. onUnbind cancels any pending runnable and removes both
 * listeners. Pages coordinate through the shared mAutoPlayNextPosition and
 * mPendingAutoContinuePlay fields on the home page helper.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.DetailEnterEpisodeUtil;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PhotoPlayNextPresenter extends DetailBasePresenter {
    private DetailInfo mAdTemplate;
    private AttachChangedListener mAttachChangedListener;
    private IDetailPlayModule mDetailPlayModule;
    private VideoPlayStateListener mVideoPlayStateListener;
    private Runnable mPlayNextRunnable;
    private SlidePlayViewPager mViewPager;
    private TubeEpisode mTubeEpisode;
    private TubeInfo mTubeInfo;

    public PhotoPlayNextPresenter() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextPresenter.class, "1")) {
            return;
        }
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Clears the shared target only if it still points at this page, so a target set
                // for another page is kept; e.g. page 3 sets it to 4, and it drops to 0 when page
                // 4 is detached on a page change.
                if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mCallerContext.mPosition) {
                    mCallerContext.mHomePageHelper.mAutoPlayNextPosition = 0;
                }
            }
        };
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Posting instead of running inline puts the decision on the pager's message
                // queue, so onUnbind can still cancel it with removeCallbacks.
                mViewPager.post(mPlayNextRunnable);
            }
        };
        this.mPlayNextRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // This reads the slide page from the home page helper, while isFeedContinuousPlay
                // reads mCallerContext.mSlidePage.
                String mSlidePage = mCallerContext.mHomePageHelper.mSlidePage;
                // When pager operations are disabled the video always restarts, whatever the page
                // type.
                if (mViewPager.isDisableOperation()) {
                    replay();
                    return;
                }
                // Feed ads loop in place; a slide page other than the four named strings matches
                // no branch, so the finished video is left as is.
                if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    replay();
                } else if ("LANDSCAPE_EPISODE_SLIDE".equals(mSlidePage)
                        || "EPISODE_SLIDE".equals(mSlidePage)
                        || "PREVIEW_SLIDE".equals(mSlidePage)) {
                    // On episode or preview pages the pager advances only if it has a next item;
                    // the last item restarts instead.
                    if (canPlayNextVideo()) {
                        // Records the page expected to auto-play next, e.g. position 3 stores 4,
                        // and flags that playback should continue there.
                        mCallerContext.mHomePageHelper.mAutoPlayNextPosition =
                                mCallerContext.mPosition + 1;
                        mCallerContext.mHomePageHelper.mPendingAutoContinuePlay = true;
                        // Passes false when feed continuous play applies and true otherwise.
                        mViewPager.playNext(!isFeedContinuousPlay());
                    } else {
                        replay();
                    }
                } else if ("REC_SLIDE".equals(mSlidePage)) {
                    handleRecNext();
                }
            }
        };
    }

    /**
     * Result depends only on whether the caller context's pager has a next item.
     */
    private boolean canPlayNextVideo() {
        Object result = PatchProxy.apply(this, PhotoPlayNextPresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return this.mCallerContext.mViewPager.hasNext();
    }

    private void handleRecNext() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextPresenter.class, "7")) {
            return;
        }
        // The enter-episode callback runs only when it is set and the matching config flag is on,
        // before any jump attempt.
        if (this.mCallerContext.mOnEnterEpisodeCallback != null
                && SdkConfigManager.getBooleanConfig(ConfigList.enableVseOnEnterEpisode)) {
            this.mCallerContext.mOnEnterEpisodeCallback.run();
        }
        // With this flag on, the video restarts only when tryAutoJump returns false; with it off,
        // the video restarts first and the jump is then attempted with its result ignored.
        if (SdkConfigManager.getBooleanConfig(ConfigList.getEnableVideoCompleteOpt)) {
            if (!DetailEnterEpisodeUtil.Companion.tryAutoJump(
                    getActivity(),
                    this.mAdTemplate,
                    this.mTubeInfo,
                    this.mTubeEpisode,
                    this.mCallerContext.mViewPager.getData(), false)) {
                replay();
            }
            return;
        }
        replay();
        DetailEnterEpisodeUtil.Companion.tryAutoJump(
                getActivity(),
                this.mAdTemplate,
                this.mTubeInfo,
                this.mTubeEpisode,
                this.mCallerContext.mViewPager.getData(), false);
    }

    /**
     * True only on the two episode slide pages, not the preview page, and only when
     * feedContinuedOpt also holds.
     */
    private boolean isFeedContinuousPlay() {
        Object result = PatchProxy.apply(this, PhotoPlayNextPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return ("LANDSCAPE_EPISODE_SLIDE".equals(this.mCallerContext.mSlidePage)
                        || "EPISODE_SLIDE".equals(this.mCallerContext.mSlidePage))
                && ConfigManagerSingle.Companion.getInstance().feedContinuedOpt();
    }

    /**
     * Restarts the current video through the play module wrapper obtained in onBind.
     */
    private void replay() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextPresenter.class, "5")) {
            return;
        }
        this.mDetailPlayModule.restart();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // These fields are set before the listener is registered because the completion path reads
        // mViewPager, mAdTemplate, mTubeInfo and mTubeEpisode.
        this.mViewPager = this.mCallerContext.mViewPager;
        this.mAdTemplate = this.mCallerContext.mAdTemplate;
        this.mTubeInfo = DetailInfoHelper.getTubeInfo(this.mAdTemplate);
        this.mTubeEpisode = EpisodeInfoHelper.getTubeEpisode(this.mAdTemplate);
        this.mDetailPlayModule = this.mCallerContext.getPlayModuleWrapper();
        this.mDetailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoPlayNextPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Drops a posted but not yet run decision so it cannot act on this page after unbinding.
        this.mViewPager.removeCallbacks(this.mPlayNextRunnable);
        this.mDetailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }
}
