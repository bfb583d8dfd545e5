/*
 * Drives the detail media player for one video view. The constructor builds player info from the
 * config's ad template, binds an optional controller, listens for page visibility and starts async
 * preparation. Once prepared, playback starts only if the view is on screen and nothing
 * intercepts. Page visibility pauses or resumes the player, and resume passes the same check. That
 * check combines the registered interceptors with the controller's enable flag. release undoes the
 * registrations and frees the player.
 */
package com.kwai.theater.component.ct.widget.video.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.ct.widget.video.KSVideoViewConfig;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KSVideoViewPlayModule {

  /**
   * Suffixed with the config's log position, so logs from several modules can be told apart.
   */
  private final String TAG;

  /**
   * 播放配置
   */
  private final KSVideoViewConfig mVideoViewConfig;

  private final CtAdTemplate mAdTemplate;

  private final int mPosition;

  @Nullable
  private final KSVideoController mVideoController;

  /**
   * 播放拦截器
   */
  private final List<KSVideoPlayInterceptor> mVideoPlayInterceptors = new CopyOnWriteArrayList<>();
  /**
   * 详情页播放器
   */
  private DetailMediaPlayerImpl mDetailMediaPlayerImpl;
  private final DetailVideoView mDetailVideoView;
  private final ViewVisibleHelper mViewVisibleHelper;

  private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
    @Override
    public void onPageInvisible() {
      KSVideoViewPlayModule.this.pause();
    }

    @Override
    public void onPageVisible() {
      KSVideoViewPlayModule.this.resume();
    }
  };

  private final IHostVideoPreparedListener mOnPreparedListener = new IHostVideoPreparedListener() {
    @Override
    public void onPrepared(IHostMediaPlayer player) {
      // Auto-start needs on-screen visibility and no interception; otherwise nothing is started
      // here.
      if (KSVideoViewPlayModule.this.mViewVisibleHelper.isVisibleInScreen() && !KSVideoViewPlayModule.this.shouldInterceptPlay()) {
        KSVideoViewPlayModule.this.mDetailMediaPlayerImpl.start();
      }
    }
  };

  public KSVideoViewPlayModule(@NonNull DetailVideoView videoView, ViewVisibleHelper visibleHelper, KSVideoViewConfig config) {
    mVideoViewConfig = config;
    mPosition = config.logPosition;
    TAG = "KSVideoViewPlayModule_" + config.logPosition;
    mDetailVideoView = videoView;
    mViewVisibleHelper = visibleHelper;
    mDetailMediaPlayerImpl = new DetailMediaPlayerImpl(videoView, mPosition);
    mAdTemplate = config.mAdTemplate;
    mVideoController = config.mVideoController;
    // The controller is optional; when present it is bound here and unbound in release.
    if (mVideoController != null) {
      mVideoController.bindPlayModule(this);
    }
    // Runs last because it uses the template, config and player assigned above.
    createPlayerAndPrepare();
  }

  /**
   * 创建播放器并开始准备数据
   */
  private void createPlayerAndPrepare() {
    HostVideoInfo sdkVideoInfo = HostVideoInfo.obtain().setVideoUrl(getRealVideoUrl()).setManifest(CtPhotoInfoHelper.getManifest(CtAdTemplateHelper.getPhotoInfo(mAdTemplate))).setVideoLogParams(VideoHelper.buildKsPlayerLogParams(mAdTemplate));
    mDetailMediaPlayerImpl.setAudioEnabled(mVideoViewConfig.mAudioEnable);
    // Added before prepareAsync, so the listener is in place when preparation finishes.
    mDetailMediaPlayerImpl.addOnPreparedListener(mOnPreparedListener);
    mDetailMediaPlayerImpl.initMediaPlayer(sdkVideoInfo, mDetailVideoView, false, false, mVideoViewConfig.mLooping);
    mViewVisibleHelper.registerListener(mPageVisibleListener);
    mDetailMediaPlayerImpl.prepareAsync();
  }

  /**
   * 获取真实播放地址
   */
  private String getRealVideoUrl() {
    return CtAdTemplateHelper.getVideoUrl(mAdTemplate);
  }

  /**
   * 判断当前播放是否被拦截
   */
  private boolean shouldInterceptPlay() {
    boolean shouldIntercept = false;
    // Because || short-circuits, interceptors after the first one that returns true are not
    // called; with results [false, true, x], x is skipped.
    for (KSVideoPlayInterceptor interceptor : mVideoPlayInterceptors) {
      // 播放拦截器有一个拦截则不播放；全部否则播放
      shouldIntercept = shouldIntercept || interceptor.interceptPlay();
    }

    // A bound controller with play disabled also intercepts; with no controller only the
    // interceptors decide.
    if (mVideoController != null) {
      shouldIntercept = shouldIntercept || mVideoController.isPlayDisable();
    }
    Logger.d(TAG, "shouldInterceptPlay: " + shouldIntercept);
    return shouldIntercept;
  }

  public void addVideoPlayInterceptor(KSVideoPlayInterceptor interceptor) {
    mVideoPlayInterceptors.add(interceptor);
  }

  public boolean isPageVisible() {
    return mViewVisibleHelper.isPageVisible();
  }

  /**
   * Pause is never intercepted, so page hiding and controller disabling both reach the player.
   */
  public void pause() {
    mDetailMediaPlayerImpl.pause();
  }

  public void registerVideoPlayStateListener(VideoPlayStateListener listener) {
    mDetailMediaPlayerImpl.registerVideoPlayStateListener(listener);
  }

  /**
   * 释放播放器相关资源
   */
  public void release() {
    mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
    if (mDetailMediaPlayerImpl != null) {
      mDetailMediaPlayerImpl.removeOnPreparedListener(mOnPreparedListener);
      mDetailMediaPlayerImpl.clear();
      mDetailMediaPlayerImpl.release();
      mDetailMediaPlayerImpl = null;
    }
    // With the controller unbound, a later setPlayEnable on it no longer touches this module.
    mVideoPlayInterceptors.clear();
    if (mVideoController != null) {
      mVideoController.unBindPlayModule();
    }
  }

  public void removeVideoPlayInterceptor(KSVideoPlayInterceptor interceptor) {
    mVideoPlayInterceptors.remove(interceptor);
  }

  public void resume() {
    // An intercepted resume is skipped entirely; for example, a controller whose flag is still
    // false blocks every resume.
    if (shouldInterceptPlay()) {
      return;
    }
    mDetailMediaPlayerImpl.resume();
  }

  public void unRegisterVideoPlayStateListener(VideoPlayStateListener listener) {
    mDetailMediaPlayerImpl.unRegisterVideoPlayStateListener(listener);
  }
}
