/*
 * Handles back presses and refresh requests on the recommended home feed while bound. A back press
 * more than 5000 ms after the last intercepted one shows a toast, refreshes the feed and is
 * consumed; a press within that window is let through. EventBus events also refresh the "REC_HOT"
 * page, unless a FeedBlockedEvent has disabled the feed.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.theater.component.base.event.FeedBlockedEvent;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecSlideExitPresenter extends HomePresenterBase {

    /**
     * Starts at 0, so the first press is always intercepted; only intercepted presses update it.
     */
    public long lastBackPressTime;

    public boolean feedEnabled = true;

    public final BackPressHandler backPressHandler = () -> interceptBackPress();

    // The first back press within 5 seconds only shows a hint and refreshes the feed
    public final boolean interceptBackPress() {
        // Example: intercepted at t, pressed again at t+3000 gives 3000 <= 5000, so false passes
        // the press on; at t+6000 it is intercepted again.
        if (System.currentTimeMillis() - this.lastBackPressTime <= 5000) {
            return false;
        }
        ToastUtils.show("再按一次，退出App");
        callerContext.dataFetcher.refresh(3);
        this.lastBackPressTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        callerContext.homeFragment.addBackPressable(this.backPressHandler);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        callerContext.homeFragment.removeBackPressable(this.backPressHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshDataEvent homeRefreshDataEvent) {
        if (homeRefreshDataEvent != null && "REC_HOT".equals(homeRefreshDataEvent.getPage())) {
            if (this.feedEnabled && callerContext.homeFragment.isFragmentVisible()) {
                callerContext.dataFetcher.refresh(3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBlockedEvent(FeedBlockedEvent feedBlockedEvent) {
        this.feedEnabled = !feedBlockedEvent.getBlocked();
    }
}
