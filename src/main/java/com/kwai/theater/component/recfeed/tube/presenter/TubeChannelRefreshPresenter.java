/*
 * Refreshes the recommended feed and scrolls it back to the top when any of three triggers fires:
 * a back press, a callback from the shared TubeRefreshManager, or a HomeRefreshDataEvent for the
 * "REC_FEED" page while the fragment is visible. onBind registers all three hooks and onUnbind
 * removes them in the same order. The back-press hook refreshes only when more than 5000 ms have
 * passed since its last refresh, and it consumes the press when it does.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.ct.event.HomeRefreshDataEvent;
import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeRefreshManager;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TubeChannelRefreshPresenter extends TubeChannelBasePresenter {

    private final BackPressable mBackPressable = this::exitWithToastAndRefreshData;
    private TubeRefreshManager.RefreshDataListener mRefreshDataListener =
            () -> {
                mCallerContext.mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);
            };
    /**
     * Starts at 0, so the first back press is always more than 5000 ms after it and takes the
     * refresh branch.
     */
    private long mTimeStamp;

    private boolean exitWithToastAndRefreshData() {
        long exitTime = System.currentTimeMillis() - mTimeStamp;
        // Returning true consumes the back press; returning false lets it pass on. Example:
        // presses at t and t+3000 ms, where the second returns false, versus t and t+6000 ms,
        // where the second refreshes again.
        if (exitTime > 5000) {
            AppToastUtil.showToast(getContext(), "再按一次，退出App");
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
            // The time is recorded after the refresh, so the 5000 ms window is measured from this
            // toast.
            mTimeStamp = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        ((RecyclerViewCallerContext) mCallerContext).mFragment.addBackPressable(mBackPressable);
        TubeRefreshManager.getInstance().registerRefreshDataListener(mRefreshDataListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshDataEvent event) {
        // Refreshes only when the event targets this page and the fragment is on screen, so the
        // event does not reset a hidden list.
        if (event != null
                && "REC_FEED".equals(event.getPage())
                && ((RecyclerViewCallerContext) mCallerContext).mFragment.isFragmentVisible()) {
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        ((RecyclerViewCallerContext) mCallerContext).mFragment.removeBackPressable(mBackPressable);
        TubeRefreshManager.getInstance().unRegisterRefreshDataListener(mRefreshDataListener);
    }
}
