package com.kwai.theater.component.slide.detail.detail.presenter;

import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;

/**
 * Opens the episode page's passage and playback to the DetailEventDispatcher's listeners (the
 * slide home's presenters and the components that follow the player): the page shown when it
 * becomes the selected one and hidden when it stops being it; the episode's play start, pause,
 * resume and end while it is selected.
 */
public class DetailOpenListenerPresenter extends DetailBasePresenter {

    private IDetailPlayModule mPlayModule;
    private boolean mSelected;
    private boolean mPaused;

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            mSelected = true;
            mPaused = false;
            DetailEventDispatcher.getInstance().notifyDetailPageShow(mCallerContext.mPosition, mCallerContext.mAdTemplate);
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            mSelected = false;
            DetailEventDispatcher.getInstance().notifyDetailPageHide(mCallerContext.mPosition, mCallerContext.mAdTemplate);
        }
    };

    private final VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            if (mSelected) {
                mPaused = false;
                DetailEventDispatcher.getInstance().notifyPlayStart(mCallerContext.mPosition, mCallerContext.mAdTemplate);
            }
        }

        @Override
        public void onMediaPlaying() {
            // Playing again after a pause is a resume; the first playing call follows the start.
            if (mSelected && mPaused) {
                mPaused = false;
                DetailEventDispatcher.getInstance().notifyPlayResume(mCallerContext.mPosition, mCallerContext.mAdTemplate);
            }
        }

        @Override
        public void onMediaPlayPaused() {
            if (mSelected && !mPaused) {
                mPaused = true;
                DetailEventDispatcher.getInstance().notifyPlayPause(mCallerContext.mPosition, mCallerContext.mAdTemplate);
            }
        }

        @Override
        public void onMediaPlayCompleted() {
            if (mSelected) {
                DetailEventDispatcher.getInstance().notifyPlayComplete(mCallerContext.mPosition, mCallerContext.mAdTemplate);
            }
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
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
}
