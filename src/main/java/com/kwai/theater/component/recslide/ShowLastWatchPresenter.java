/*
 * Shows a last-watched dialog once, driven by a sticky event. Registering in onBind delivers any
 * pending sticky ShowLastWatchEvent at once on the main thread. The handler unregisters first, so
 * this bind handles at most one event.
 */
package com.kwai.theater.component.recslide;

import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.recslide.lastwatch.LastWatchDialog;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class ShowLastWatchPresenter extends HomeBasePresenter {

  @Override
  public void onBind() {
    super.onBind();
    EventBus.getDefault().register(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(ShowLastWatchEvent showLastWatchEvent) {
    // Unregisters for any position, so an event whose position is not 1 ends listening without a
    // dialog and stays sticky.
    EventBus.getDefault().unregister(this);
    if (showLastWatchEvent.getPostion() == 1) {
      // Removing the sticky event keeps it from being delivered again when any subscriber
      // registers later.
      EventBus.getDefault().removeStickyEvent(showLastWatchEvent);
      LastWatchDialog lastWatchDialog = new LastWatchDialog();
      lastWatchDialog.showDialog(getActivity(), showLastWatchEvent.getTubeInfo(), mCallerContext.mFragment, showLastWatchEvent.getPostion());
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }
}
