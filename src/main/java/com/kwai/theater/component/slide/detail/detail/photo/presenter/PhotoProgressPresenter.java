/*
 * Drives the playback seek bar of a detail page and the time panel shown while it is dragged.
 * Progress uses a fixed 0..10000 scale: video progress callbacks map the played position onto it,
 * and a finished drag maps it back to milliseconds for the seek. During a drag the views in
 * hiddenViews are set GONE and the current/total time panel is shown. On release they come back,
 * unless clear-screen is OPEN, and a hide task deactivates the bar once playback resumes. Page,
 * swipe and video listeners are registered in onBind and removed in onUnbind, and the page
 * listener adds and removes the seek listener on attach and detach.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.widget.banner.BannerOffsetEvent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule;
import com.kwai.theater.component.slide.detail.event.SeekEvent;
import com.kwai.theater.framework.core.widget.swipe.SwipeListener;
import com.kwai.theater.framework.core.widget.swipe.SwipeListenerAdapter;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoProgressPresenter extends DetailPresenter {
  public ImageView speedIcon;
  public ViewGroup speedPanel;
  public TextView currentTimeText;
  public TextView totalTimeText;
  public ScaleAnimSeekBar progressBar;
  public VideoPlayModule videoController;
  /**
   * Set while the video is paused; it stops progress updates from overwriting the bar and stops
   * hideTask from deactivating it.
   */
  public boolean paused = false;
  /**
   * Starts from the detail info at bind and is then replaced by each non-zero total duration from
   * video progress.
   */
  public long duration;
  public long position;
  /**
   * Filled with the fixed detail views in onCreate; onBind may add the episode overlay, and
   * updateRecSlideView adds or removes the playable view.
   */
  public final List<View> hiddenViews = new ArrayList<>();
  public final Runnable hideTask =
      new Runnable() {
        @Override
        public final void run() {
          // hideTask is queued with post, not postDelayed, so it runs on the next pass of the UI
          // thread's message queue.
          if (!PhotoProgressPresenter.this.paused) {
            PhotoProgressPresenter.this.disableSeekBar();
          }
        }
      };
  public PageListener detailListener =
      new BaseSlideListener() {
        @Override
        public final void onPageAttached() {
          super.onPageDetached();
          PhotoProgressPresenter.this.hideSpeedPanel();
          PhotoProgressPresenter.this.resetProgress();
          // The bar is fully shown with the thumb enabled only for source type 0; otherwise it
          // starts transparent with the thumb disabled.
          PhotoProgressPresenter.this.setSeekBarAlpha(
              model.viewPager.getSourceType() == 0 ? 1.0f : 0.0f);
          PhotoProgressPresenter.this.progressBar.setMaxProgress(10000);
          PhotoProgressPresenter.this.progressBar.addOnSeekListener(
              PhotoProgressPresenter.this.seekBarListener);
        }

        @Override
        public final void onPageDetached() {
          super.onPageDetached();
          PhotoProgressPresenter.this.progressBar.removeCallbacks(
              PhotoProgressPresenter.this.hideTask);
          PhotoProgressPresenter.this.progressBar.removeOnSeekListener(
              PhotoProgressPresenter.this.seekBarListener);
          PhotoProgressPresenter.this.progressBar.setVisibility(8);
        }
      };
  public SwipeListener swipeListener =
      new SwipeListenerAdapter() {
        @Override
        public void onSwipeProgress(float f) {
          // Swipe progress is used directly as the bar's alpha, so the thumb works only when the
          // swipe leaves it at exactly 1.0.
          PhotoProgressPresenter.this.setSeekBarAlpha(f);
        }
      };
  public MediaPlayListener videoListener =
      new VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
          PhotoProgressPresenter.this.paused = false;
          PhotoProgressPresenter.this.updateSpeedVisibility();
        }

        @Override
        public void onVideoPaused() {
          super.onVideoPaused();
          PhotoProgressPresenter.this.paused = true;
        }

        @Override
        public void onVideoPlaying() {
          PhotoProgressPresenter.this.paused = false;
          PhotoProgressPresenter.this.updateSpeedVisibility();
          PhotoProgressPresenter.this.scheduleHide();
        }

        @Override
        public void onVideoProgress(long totalDuration, long playedPosition) {
          // A zero total duration returns early, which avoids dividing by zero below.
          if (totalDuration == 0) {
            return;
          }
          PhotoProgressPresenter.this.duration = totalDuration;
          PhotoProgressPresenter.this.position = playedPosition;
          // For example, 15000 ms played of 60000 gives 15000 * 10000 / 60000 = 2500.
          int progress = (int) ((playedPosition * 1.0f * 10000.0f) / totalDuration);
          PhotoProgressPresenter.this.updateSpeedVisibility();
          // While paused or while the bar refuses updates, the stored position still advances but
          // the bar keeps its current progress.
          if (PhotoProgressPresenter.this.paused
              || !PhotoProgressPresenter.this.progressBar.canUpdateProgress()) {
            return;
          }
          PhotoProgressPresenter.this.progressBar.setProgress(progress);
        }
      };
  public final ScaleAnimSeekBar.OnSeekListener seekBarListener =
      new ScaleAnimSeekBar.OnSeekListener() {
        @Override
        public final void onOffsetChanged(
            ScaleAnimSeekBar scaleAnimSeekBar, float offsetX, float offsetY) {
          org.greenrobot.eventbus.EventBus.getDefault().post(new BannerOffsetEvent(offsetX, offsetY));
        }

        @Override
        public final void onProgressChanged(
            ScaleAnimSeekBar scaleAnimSeekBar, int progress, boolean fromUser) {
          if (fromUser) {
            PhotoProgressPresenter.this.updateSpeedText();
          }
        }

        @Override
        public final void onStartTrackingTouch(
            ScaleAnimSeekBar scaleAnimSeekBar, boolean fromTouch, boolean skipReport, boolean isDrag) {
          // Passing true sets the hidden views GONE for the drag.
          PhotoProgressPresenter.this.setHiddenViewsVisible(true);
          if (!skipReport) {
            PhotoProgressPresenter.this.updateSpeedText();
          }
          PhotoProgressPresenter.this.enableSeekBar();
          // skipReport suppresses both the time text and the click report, but the views are still
          // hidden and the bar still activated.
          if (skipReport) {
            return;
          }
          PhotoProgressPresenter.this.reportProgressClick(isDrag);
        }

        @Override
        public final void onStopTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar) {
          // When clear-screen is OPEN, the views stay hidden after the drag ends.
          if (model.homeModel.clearScreenState.get()
              != ClearScreenModel.OPEN) {
            PhotoProgressPresenter.this.setHiddenViewsVisible(false);
          }
          PhotoProgressPresenter.this.hideSpeedPanel();
          PhotoProgressPresenter.this.applySeek();
          PhotoProgressPresenter.this.scheduleHide();
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    // Episode pages also hide their overlay during a drag; added once across binds.
    if ("EPISODE_SLIDE".equals(model.slidePageType)) {
      View overlay = findViewById(SlideDetailResourceIds.EPISODE_SLIDE_OVERLAY);
      if (!hiddenViews.contains(overlay)) {
        hiddenViews.add(overlay);
      }
    }
    // Must run on every bind because whether the detail is playable can change between binds.
    updateRecSlideView();
    progressBar = model.seekBarState.getSeekBar();
    duration = DetailInfoHelper.getVideoDuration(model.detailInfo);
    videoController = model.videoPlayer;
    model.pageListeners.add(detailListener);
    videoController.registerPlayListener(videoListener);
    model.swipeListeners.add(swipeListener);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    speedIcon = (ImageView) findViewById(SlideDetailResourceIds.SPEED_ICON);
    speedPanel = (ViewGroup) findViewById(SlideDetailResourceIds.SPEED_PANEL);
    currentTimeText = (TextView) findViewById(SlideDetailResourceIds.CURRENT_TIME_TEXT);
    totalTimeText = (TextView) findViewById(SlideDetailResourceIds.TOTAL_TIME_TEXT);
    hiddenViews.add(findViewById(SlideDetailResourceIds.DETAIL_INFO_PANEL));
    hiddenViews.add(findViewById(SlideDetailResourceIds.DETAIL_ACTION_BAR));
    hiddenViews.add(findViewById(SlideDetailResourceIds.DETAIL_TITLE_BAR));
    hiddenViews.add(findViewById(SlideDetailResourceIds.DETAIL_EPISODE_ENTRY));
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    model.pageListeners.remove(detailListener);
    videoController.unregisterPlayListener(videoListener);
    model.swipeListeners.remove(swipeListener);
  }

  /**
   * Only for REC_SLIDE pages: the playable view is hidden during a drag only when the current
   * detail is playable, and it is removed from the list otherwise.
   */
  public final void updateRecSlideView() {
    if (!"REC_SLIDE".equals(model.slidePageType)) {
      return;
    }
    if (DetailPlayableHelper.INSTANCE.isPlayable(model.detailInfo)) {
      View playableView = findViewById(SlideDetailResourceIds.REC_SLIDE_PLAYABLE_VIEW);
      if (!hiddenViews.contains(playableView)) {
        hiddenViews.add(playableView);
      }
    } else {
      hiddenViews.remove(findViewById(SlideDetailResourceIds.REC_SLIDE_PLAYABLE_VIEW));
    }
  }

  public final void cancelHide() {
    progressBar.removeCallbacks(hideTask);
  }

  /**
   * The title sent is "PROGRESS" for a drag and "BOTTOM_NAVIGATION" otherwise.
   */
  public final void reportProgressClick(boolean isDrag) {
    ConanReporter.reportClick(
        ClickMetaData.obtain(model.detailInfo)
            .setPageName(SlideLogHelper.getPageName(model.detailInfo))
            .setElementName("TUBE_AWAKE_PROGRESS_BUTTON")
            .setElementParams(
                ConanRequestParams.create()
                    .setDetailInfo(model.detailInfo)
                    .setKindId(model.detailInfo.showIndex)
                    .setCoverUrl("FEED")
                    .setTitle(isDrag ? "PROGRESS" : "BOTTOM_NAVIGATION")
                    .toJsonString()
            )
    );
  }

  public final void resetProgress() {
    ScaleAnimSeekBar scaleAnimSeekBar = progressBar;
    if (scaleAnimSeekBar != null) {
      scaleAnimSeekBar.setProgress(0);
      disableSeekBar();
    }
  }

  public final void hideSpeedPanel() {
    speedPanel.setVisibility(8);
  }

  /**
   * Passing true sets every listed view GONE, and passing false sets it VISIBLE.
   */
  public final void setHiddenViewsVisible(boolean isVisible) {
    if (hiddenViews == null || hiddenViews.isEmpty()) {
      return;
    }
    Iterator<View> it = hiddenViews.iterator();
    while (it.hasNext()) {
      it.next().setVisibility(isVisible ? 8 : 0);
    }
  }

  public final void applySeek() {
    // For example, a duration of 60000 ms and progress 2500 give 15000 ms. Seeking backward sets
    // isPlayRequested, and seeking forward sets isEnded. If the target equals the current
    // position, neither flag changes.
    long progress = (duration * progressBar.getProgress()) / 10000L;
    long currentPosition = position;
    if (progress < currentPosition) {
      model.isPlayRequested = true;
    } else if (progress > currentPosition) {
      model.isEnded = true;
    }
    // The seek target is one millisecond before the computed time.
    videoController.seekTo(progress - 1);
    org.greenrobot.eventbus.EventBus.getDefault().post(new SeekEvent(true));
  }

  public final void enableSeekBar() {
    cancelHide();
    progressBar.setActive(true);
  }

  public final void disableSeekBar() {
    cancelHide();
    progressBar.setActive(false);
  }

  /**
   * Any pending hide is cancelled first, so at most one hideTask is queued at a time.
   */
  public final void scheduleHide() {
    cancelHide();
    progressBar.post(hideTask);
  }

  public final void updateSpeedVisibility() {
    // When progress is hidden for this detail, the speed feature is disabled and the bar is set
    // GONE; otherwise both are turned back on.
    if (DetailInfoHelper.isProgressHidden(model.detailInfo)) {
      model.seekBarState.setSpeedEnable(false);
      progressBar.setVisibility(8);
    } else {
      model.seekBarState.setSpeedEnable(true);
      progressBar.setVisibility(0);
    }
  }

  public final void updateSpeedText() {
    // The same 0..10000 to milliseconds mapping as applySeek, so the text shows where a release
    // would seek.
    long progress = (duration * progressBar.getProgress()) / 10000L;
    currentTimeText.setText(DateUtils.formatDuration(progress));
    // Once the panel is visible, later calls update only the current time; the total and the panel
    // are set on the first call after it was hidden.
    if (speedPanel.getVisibility() == 0) {
      return;
    }
    totalTimeText.setText(DateUtils.formatDuration(duration));
    speedPanel.setVisibility(0);
  }

  public final void setSeekBarAlpha(float alpha) {
    progressBar.setAlpha(alpha);
    progressBar.setThumbEnable(alpha == 1.0f);
  }
}
