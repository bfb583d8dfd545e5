/*
 * Handles back presses and home refresh events for the recommended feed. On bind it registers a
 * back handler on the fragment and an EventBus subscriber, and on unbind it removes both. A back
 * press after a quiet period is consumed: it refreshes the list and scrolls to the top instead of
 * leaving.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedBasePresenter;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedMvpParams;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.component.base.event.HomeRefreshDataEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBusWrapper;

/**
 * 返回时双击返回，刷新页面
 */
public class NovelFeedBackPresenter extends NovelFeedBasePresenter {

    public long lastBackTime = 0L;

    @Override
    public void onBind() {
        super.onBind();

        EventBusWrapper.getInstance().register(this);
        //注册了返回监听
        ((NovelFeedMvpParams)params).fragment.addBackPressable(backListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        //EventBus取消注册
        EventBusWrapper.getInstance().unregister(this);
        ((NovelFeedMvpParams) params).fragment.removeBackPressable(backListener);
    }

    /*
    返回按下接口
     */
    public final BackPressHandler backListener = this::handleBack;

    /*
    返回按下事件
     */
    public final boolean handleBack() {
        // The first press, or any press more than 5000 ms after the last consumed one, is
        // consumed: it shows a toast, refreshes, scrolls to the top and records the time. Example:
        // if a press is consumed at t=0, a press at t=3000 returns false and leaves the back press
        // unconsumed. In that case lastBackTime is not updated.
        if (System.currentTimeMillis() - lastBackTime > 5 * 1000) {
            ToastUtils.showToast(getContext(), "再按一次，退出App");
            ((NovelFeedMvpParams) params).pageList.refresh();
            ((NovelFeedMvpParams) params).recyclerView.scrollToPosition(0);
            lastBackTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /*
    收到刷新事件时刷新列表并回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshDataEvent event) {
        // Acts only for events whose page is REC_FEED, and only while the fragment is visible.
        if (event != null && "REC_FEED".equals(event.getPage())) {
            if (((NovelFeedMvpParams) params).fragment.isFragmentVisible()) {
                ((NovelFeedMvpParams) params).pageList.refresh();
                ((NovelFeedMvpParams) params).recyclerView.scrollToPosition(0);
            }
        }
    }
}
