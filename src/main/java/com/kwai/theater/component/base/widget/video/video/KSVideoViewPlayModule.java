/*
 * Owns one player for a detail item and decides when it may play: construction creates the player,
 * registers page-visibility callbacks and starts asynchronous preparation. Once prepared, it
 * starts only if the view is visible on screen and nothing vetoes it; later page visible and
 * invisible events resume or pause it. A veto comes from any registered interceptor or from a
 * bound controller with play disabled. release removes the listeners, frees the player and unbinds
 * the controller; pause, resume and the listener methods must not be called afterwards, since the
 * player reference is cleared.
 */
package com.kwai.theater.component.base.widget.video.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.widget.video.KSVideoViewConfig;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频播放模块
 */
public class KSVideoViewPlayModule {
    private final int mPosition;
    private final String TAG;
    private final DetailInfo mAdTemplate;
    /**
     * Copy-on-write so interceptors can be added or removed while shouldInterceptPlay iterates.
     */
    private final List<KSVideoPlayInterceptor> mVideoPlayInterceptors = new CopyOnWriteArrayList<>();
    /**
     * Pausing is never vetoed; resume goes through the veto check.
     */
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        public void onPageInvisible() {
            pause();
        }

        public void onPageVisible() {
            resume();
        }
    };
    private final ViewVisibleHelper mViewVisibleHelper;
    private final DetailVideoView mDetailVideoView;
    private final KSVideoViewConfig mVideoViewConfig;
    @Nullable
    private final KSVideoController mVideoController;
    /**
     * Auto-start gate: finishing preparation starts play only when the view passes the visibility
     * threshold and no veto applies, otherwise it is left unstarted here.
     */
    private final IHostVideoPreparedListener mOnPreparedListener = new IHostVideoPreparedListener() {
        public void onPrepared(IHostMediaPlayer mediaPlayer) {
            if (mViewVisibleHelper.isVisibleInScreen() && !shouldInterceptPlay()) {
                mDetailMediaPlayerImpl.start();
            }
        }
    };
    private DetailMediaPlayerImpl mDetailMediaPlayerImpl;

    // 主要是做两件事情：1. 根据可见状态判断如何自动播放 2. 根据外部依赖决定 & 自己记录的状态，更新自己的真实状态
    public KSVideoViewPlayModule(
        @NonNull DetailVideoView detailVideoView,
        ViewVisibleHelper visibleHelper,
        KSVideoViewConfig config
    ) {
        mVideoViewConfig = config;
        mPosition = config.logPosition;
        // The tag carries the log position, e.g. position 3 gives KSVideoViewPlayModule_3, telling
        // several players apart in logs.
        TAG = "KSVideoViewPlayModule_" + config.logPosition;

        mDetailVideoView = detailVideoView;
        mViewVisibleHelper = visibleHelper;
        mDetailMediaPlayerImpl = new DetailMediaPlayerImpl(detailVideoView, mPosition);
        mAdTemplate = config.mAdTemplate;
        mVideoController = config.mVideoController;
        if (mVideoController != null) {
            // Lets the controller pause or resume this module; undone in release.
            mVideoController.bindPlayModule(this);
        }

        // Runs last because it uses the player, detail data, config and visibility helper assigned
        // above.
        createPlayerAndPrepare();
    }

    private void createPlayerAndPrepare() {
        HostVideoInfo videoInfo = HostVideoInfo.obtain()
                .setVideoUrl(getRealVideoUrl())
                .setManifest(CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(mAdTemplate)))
                .setVideoLogParams(VideoHelper.buildKsPlayerLogParams(mAdTemplate));

        mDetailMediaPlayerImpl.setAudioEnabled(mVideoViewConfig.mAudioEnable);
        // Added before prepareAsync so the prepared callback cannot be missed.
        mDetailMediaPlayerImpl.addOnPreparedListener(mOnPreparedListener);
        mDetailMediaPlayerImpl.initMediaPlayer(videoInfo, mDetailVideoView, false, false, mVideoViewConfig.mLooping);
        mViewVisibleHelper.registerListener(mPageVisibleListener);
        mDetailMediaPlayerImpl.prepareAsync();
    }

    private String getRealVideoUrl() {
        return DetailInfoHelper.getVideoUrl(mAdTemplate);
    }

    public void addVideoPlayInterceptor(KSVideoPlayInterceptor interceptor) {
        mVideoPlayInterceptors.add(interceptor);
    }

    public boolean isPageVisible() {
        return mViewVisibleHelper.isPageVisible();
    }

    private boolean shouldInterceptPlay() {
        boolean isEnable = false;
        // The || short-circuits, so after one interceptor returns true the rest are not asked;
        // e.g. with three interceptors where the first vetoes, only one interceptPlay call
        // happens.
        for (KSVideoPlayInterceptor videoPlayInterceptor : mVideoPlayInterceptors) {
            isEnable = isEnable || videoPlayInterceptor.interceptPlay();
        }
        if (mVideoController != null) {
            // A bound controller with play disabled, its default state, also vetoes.
            isEnable = isEnable || mVideoController.isPlayDisable();
        }
        Logger.d(TAG, "shouldInterceptPlay: " + isEnable);
        return isEnable;
    }

    public void pause() {
        mDetailMediaPlayerImpl.pause();
    }

    public void registerVideoPlayStateListener(VideoPlayStateListener videoPlayStateListener) {
        mDetailMediaPlayerImpl.registerVideoPlayStateListener(videoPlayStateListener);
    }

    public void release() {
        mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
        // The null check skips player teardown on a repeated call.
        if (mDetailMediaPlayerImpl != null) {
            // The prepared listener is removed first so it cannot start play while the player is
            // being torn down.
            mDetailMediaPlayerImpl.removeOnPreparedListener(mOnPreparedListener);
            mDetailMediaPlayerImpl.clear();
            mDetailMediaPlayerImpl.release();
            mDetailMediaPlayerImpl = null;
        }
        mVideoPlayInterceptors.clear();
        if (mVideoController != null) {
            mVideoController.unBindPlayModule();
        }
    }

    public void removeVideoPlayInterceptor(KSVideoPlayInterceptor interceptor) {
        mVideoPlayInterceptors.remove(interceptor);
    }

    public void resume() {
        // Skipped while any veto holds; once the veto is lifted another resume is needed, e.g.
        // setPlayEnable(true) while the page is visible.
        if (shouldInterceptPlay()) {
            return;
        }
        mDetailMediaPlayerImpl.resume();
    }

    public void unRegisterVideoPlayStateListener(VideoPlayStateListener videoPlayStateListener) {
        mDetailMediaPlayerImpl.unRegisterVideoPlayStateListener(videoPlayStateListener);
    }
}
