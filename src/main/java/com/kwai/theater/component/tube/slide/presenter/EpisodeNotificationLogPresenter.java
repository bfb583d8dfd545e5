/*
 * Sends one click log for the continue-play push while the page is open from a notification. A
 * video listener is registered on bind and removed on unbind. The first play start with a non-null
 * template logs a click under the notification-center page name with the tube info and the "PLAY"
 * button type.
 */
package com.kwai.theater.component.tube.slide.presenter;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.slide.detail.listener.HomeListenerManager;
import com.kwai.theater.component.slide.home.HomeBasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeNotificationLogPresenter extends HomeBasePresenter {

  /**
   * Once set, the flag is never reset. Later play starts, including those after a rebind of the
   * same instance, do not log again.
   */
  private boolean reported;

  @NotNull
  private final DetailVideoListenerAdapter mVideoListener =
      new DetailVideoListenerAdapter() {
        @Override
        public void onVideoPlayStart(int curTime, @Nullable CtAdTemplate template) {
          // Logging needs all three conditions: the page came from a notification, nothing has
          // been reported yet, and the template is non-null.
          if (mCallerContext.mEpisodeParam.mFromNotification && !reported && template != null) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(template)
                    .setPageName("TUBE_OUTSIDE_NOTIFICATION_CENTER")
                    .setElementName("TUBE_CONTINUE_PLAY_PUSH")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setTubeInfo(CtAdTemplateHelper.getTubeInfo(template))
                            .setButtonType("PLAY")
                            .build()));
            reported = true;
          }
        }
      };

  @Override
  public void onBind() {
    super.onBind();

    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();

    // Removing the listener here stops play callbacks from reaching an unbound presenter.
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
  }
}
