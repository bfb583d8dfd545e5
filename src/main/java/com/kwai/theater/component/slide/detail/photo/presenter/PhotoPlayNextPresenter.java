/*
 * Decides what happens when a slide's video finishes: replay it or advance the pager. Completion
 * posts a runnable onto the view pager; it restarts playback when the pager disables operation or
 * the item is an ad, and on episode or preview slide pages it advances to the next item if one
 * exists, else restarts. Before advancing it stores the next position in the home page helper's
 * mAutoPlayNextPosition, which the attach listener resets to 0 when the page at that position
 * later loses selection. onUnbind undoes both listeners and any pending runnable.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import android.text.TextUtils;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

public class PhotoPlayNextPresenter extends DetailBasePresenter {
    private SlidePlayViewPager mViewPager;

    private CtAdTemplate mAdTemplate;
    private TubeInfo mTubeInfo;
    private TubeEpisode mEpisodeInfo;

    private DetailPlayModule mDetailPlayModule;

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            // Only the page whose position equals the marker clears it; e.g. page 4 finishing sets
            // the marker to 5, and page 5 resets it to 0 when it is deselected.
            if (mCallerContext.mHomePageHelper.mAutoPlayNextPosition == mCallerContext.mPosition) {
                mCallerContext.mHomePageHelper.mAutoPlayNextPosition = 0;
            }
        }
    };

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayCompleted() {
            // Posted rather than run inline, so the decision runs after the completion callback
            // returns and can be cancelled in onUnbind.
            mViewPager.post(mPlayNextRunnable);
        }
    };

    private final Runnable mPlayNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPager.isDisableOperation()) {
                mDetailPlayModule.restart();
                return;
            }
            // Non-ad items on other slide pages fall through both checks, so nothing is restarted
            // or advanced.
            if (CtAdTemplateHelper.isAd(mAdTemplate)) {
                mDetailPlayModule.restart();
            } else if (isEpisodeOrPreviewSlide()) {
                if (canPlayNextVideo()) {
                    mCallerContext.mHomePageHelper.mAutoPlayNextPosition = mCallerContext.mPosition + 1;
                    mViewPager.playNext(true);
                } else {
                    mDetailPlayModule.restart();
                }
            }
        }
    };

    private boolean canPlayNextVideo() {
        return mCallerContext.mViewPager.hasNext();
    }

    /**
     * Null-safe check that the helper's mSlidePage is exactly EPISODE_SLIDE or PREVIEW_SLIDE.
     */
    public boolean isEpisodeOrPreviewSlide() {
      return  mCallerContext != null
                && mCallerContext.mHomePageHelper != null
                && !TextUtils.isEmpty(mCallerContext.mHomePageHelper.mSlidePage)
                && ("EPISODE_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage)
                || "PREVIEW_SLIDE".equals(mCallerContext.mHomePageHelper.mSlidePage) );
    }

    @Override
    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = CtAdTemplateHelper.getTubeInfo(mAdTemplate);
        mEpisodeInfo = EpisodeInfoHelper.getTubeEpisode(mAdTemplate);

        mDetailPlayModule = mCallerContext.mDetailPlayModule;
        mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);

        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Drops a pending play-next task so it cannot act on this page after unbind.
        mViewPager.removeCallbacks(mPlayNextRunnable);

        mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
