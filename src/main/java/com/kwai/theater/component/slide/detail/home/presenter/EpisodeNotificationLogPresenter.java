/*
 * Sends one click log for the continue-play push when an episode opened from a notification starts
 * playing. The video listener is added to HomeListenerManager in onBind and removed in onUnbind.
 * At each play start it checks mFromNotification, the reported flag and a non-null DetailInfo. It
 * then logs the tube info, the PLAY button type and the playlet params through ConanLogReporter
 * and sets reported.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeNotificationLogPresenter extends HomeBasePresenter {
  @NotNull
  private DetailVideoListenerAdapter mVideoListener;
  /**
   * Set after the first report and never reset in this class, so one presenter instance logs at
   * most once, even across rebinds.
   */
  private boolean reported;
  public EpisodeNotificationLogPresenter() {
    if (PatchProxy.applyVoid(this, EpisodeNotificationLogPresenter.class, "1")) {
      return;
    }
    mVideoListener = new DetailVideoListenerAdapter() {
      @Override
      public void onVideoPlayStart(int position, @Nullable DetailInfo detailInfo) {
        if (PatchProxy.applyVoidIntObject(getClass(),
                "1",
                this,
                position,
                detailInfo)) {
          return;
        }
        // A null detailInfo skips the report without setting reported, so a later play start that
        // has data can still log.
        if (mCallerContext.mEpisodeParam.mFromNotification && !reported && detailInfo != null) {
          ConanLogReporter.logClickEvent(
                  ClickMetaData.obtain(detailInfo)
                          .setPageName("TUBE_OUTSIDE_NOTIFICATION_CENTER")
                          .setElementName("TUBE_CONTINUE_PLAY_PUSH")
                          .setElementParams(ConanLogExpParam
                                  .obtain()
                                  .setTubeInfo(DetailInfoHelper.getTubeInfo(detailInfo))
                                  .setButtonType("PLAY")
                                  .setPlayletExtParams(detailInfo.playletExtParams)
                                  .build()));
          reported = true;
        }
      }
    };
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, EpisodeNotificationLogPresenter.class, "2")) {
      return;
    }
    super.onBind();
    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, EpisodeNotificationLogPresenter.class, "3")) {
      return;
    }
    super.onUnbind();
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
  }
}
