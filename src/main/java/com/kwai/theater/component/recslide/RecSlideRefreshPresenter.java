/*
 * Handles the back press and the refresh on a repeated tab click for a home feed. While bound, it
 * is registered on EventBus and has a back handler added to the fragment; onUnbind undoes both. A
 * FeedBlockedEvent switches the repeated-click refresh off or back on.
 */
package com.kwai.theater.component.recslide;

import com.kwai.theater.component.base.event.FeedBlockedEvent;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class RecSlideRefreshPresenter extends HomeBasePresenter {

  private final BackPressable mBackPressable = () -> exitWithToastAndRefreshData();

  private long mTimeStamp;

  /**
   * Consumes a back press (returns true) only if more than 5000 ms have passed since the last
   * consumed one, showing a toast, refreshing and recording the time. Example: mTimeStamp starts
   * at 0, so the first press is consumed; a press 3000 ms later returns false and is not consumed.
   */
  private boolean exitWithToastAndRefreshData() {
    if (System.currentTimeMillis() - mTimeStamp > 5 * 1000) {
      AppToastUtil.showToast("再按一次，退出App");
      mCallerContext.mDataLoader.refresh(3);
      mTimeStamp = System.currentTimeMillis();
      return true;
    }

    return false;
  }

  @Override
  public void onBind() {
    super.onBind();
    EventBus.getDefault().register(this);
    mCallerContext.mFragment.addBackPressable(mBackPressable);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(HomeRefreshDataEvent event) {
    if (event != null) {
      // 重复点击，刷新数据
      if ("REC_HOT".equals(event.getPage())) {
        // Refreshes only while no blocked state is set and the fragment is visible.
        if (mHotTabClickToRefreshEnabled) {
          if (mCallerContext.mFragment.isFragmentVisible()) {
            mCallerContext.mDataLoader.refresh(3);
          }
        }
      }
    }
  }

  private boolean mHotTabClickToRefreshEnabled = true;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFeedBlockedEvent(FeedBlockedEvent blockedEvent) {
    // A blocked event turns the repeated-click refresh off, and an unblocked event turns it back
    // on.
    mHotTabClickToRefreshEnabled = !blockedEvent.getBlocked();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
    mCallerContext.mFragment.removeBackPressable(mBackPressable);
  }
}
