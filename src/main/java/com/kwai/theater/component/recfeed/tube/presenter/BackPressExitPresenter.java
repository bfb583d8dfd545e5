/*
 * Turns the first back press into a feed refresh plus a "press again to exit" toast, and leaves a
 * second press within 5000 ms unhandled by returning false. The same refreshFeed path reloads the
 * page list and jumps the list to the top. Tag filter changes also trigger it, as does a
 * HomeRefreshDataEvent for the REC_FEED page while the fragment is visible. All three hooks are
 * attached in onBind and detached in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.base.event.HomeRefreshDataEvent;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterManager;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackPressExitPresenter extends TubePresenter {

    public final BackPressHandler backPressable = () -> handleBackPress();

    /**
     * Starts at 0, so the first press always exceeds the timeout; it is updated only when a press
     * is consumed, not when a press returns false.
     */
    public long lastBackPressTime;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        feedView.fragment.addBackPressable(backPressable);
        TagFilterManager.getInstance().addListener(switchListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        feedView.fragment.removeBackPressable(backPressable);
        TagFilterManager.getInstance().removeListener(switchListener);
    }

    public final boolean handleBackPress() {
        long currentTime = System.currentTimeMillis();
        long timeout = 5000; // 5秒

        // Example: a consumed press at 10000 and a press at 13000 give 3000, not above 5000, so
        // false is returned; a press at 16000 gives 6000 and is consumed again.
        if (currentTime - lastBackPressTime > timeout) {
            ToastUtils.showToast(getContext(), "再按一次，退出App");
            refreshFeed();
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }

    private void refreshFeed() {
        feedView.pageList.refresh();
        feedView.recyclerView.scrollToPosition(0);
    }

    public TagFilterManager.TagFilterListener switchListener = () -> refreshFeed();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshDataEvent event) {
        // The visibility check keeps a refresh request from reloading the feed while its fragment
        // is off screen.
        if (event != null && "REC_FEED".equals(event.getPage()) && feedView.fragment.isFragmentVisible()) {
            refreshFeed();
        }
    }
}
