/*
 * Intercepts back presses on a feed fragment and refreshes the feed on "REC_HOT" refresh events
 * unless a FeedBlockedEvent has disabled that. onBind registers with EventBus and the fragment's
 * back handlers, and onUnbind undoes both, so events and back presses reach it only while bound.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.theater.component.base.event.FeedBlockedEvent;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecSlideRefreshPresenter extends HomeBasePresenter {
    private final BackPressable mBackPressable = () -> RecSlideRefreshPresenter.this.exitWithToastAndRefreshData();
    private boolean mHotTabClickToRefreshEnabled = true;
    /**
     * Time of the last consumed back press; it starts at 0, so the first press always falls
     * outside the window.
     */
    private long mTimeStamp;

    private boolean exitWithToastAndRefreshData() {
        // A press within 5000 ms returns false and is not consumed; presses at t and t+3000 give
        // true then false, while t+6000 would toast again.
        if (System.currentTimeMillis() - mTimeStamp <= 5000L) {
            return false;
        }
        AppToastUtil.showToast("再按一次，退出App");
        mCallerContext.mDataLoader.refresh(3);
        mTimeStamp = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        mCallerContext.mFragment.addBackPressable(mBackPressable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshDataEvent homeRefreshDataEvent) {
        // Ignores events for other pages, while blocked, or while the fragment is hidden.
        if (homeRefreshDataEvent == null || !"REC_HOT".equals(homeRefreshDataEvent.getPage())
                || !mHotTabClickToRefreshEnabled || !mCallerContext.mFragment.isFragmentVisible()) {
            return;
        }
        mCallerContext.mDataLoader.refresh(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBlockedEvent(FeedBlockedEvent feedBlockedEvent) {
        // A blocked feed disables event-driven refresh; an unblocked one re-enables it.
        mHotTabClickToRefreshEnabled = !feedBlockedEvent.getBlocked();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // Removes the same lambda instance that onBind added, so the removal matches it.
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
    }
}
