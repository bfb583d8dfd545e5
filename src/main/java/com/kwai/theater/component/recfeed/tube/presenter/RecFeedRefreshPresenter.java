/*
 * Handles three ways of reloading the feed from the top: a tab refresh event, a refresh request
 * from TubeRefreshManager, and the back button. Each calls refresh on the page list and then
 * scrolls the recycler view to position 0. The event subscription, the back handler and the
 * refresh listener are all added in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.base.event.RecTabPageRefreshEvent;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TubeRefreshManager;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecFeedRefreshPresenter extends RecFeedBasePresenter {
    /**
     * Time of the last back press that was consumed. It starts at 0, so the first press always
     * counts as more than five seconds after it.
     */
    private long mTimeStamp;

    private TubeRefreshManager.RefreshDataListener mRefreshDataListener;
    private BackPressable mBackPressable;

    public RecFeedRefreshPresenter() {
        this.mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                return exitWithToastAndRefreshData();
            }
        };

        this.mRefreshDataListener = new TubeRefreshManager.RefreshDataListener() {
            @Override
            public void refreshData() {
                // Refresh and scroll to the top, the same as the event and back paths.
                mCallerContext.mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        // Registering the back handler with the fragment lets exitWithToastAndRefreshData decide
        // whether a back press is consumed.
        mCallerContext.mFragment.addBackPressable(mBackPressable);
        TubeRefreshManager.getInstance().registerRefreshDataListener(mRefreshDataListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
        TubeRefreshManager.getInstance().unRegisterRefreshDataListener(mRefreshDataListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecTabPageRefreshEvent event) {
        // Reacts only to events for the "REC_FEED_TUBE" page while this fragment is visible, so
        // hidden tabs do not reload.
        if (null != event && "REC_FEED_TUBE".equals(event.getPage()) && mCallerContext.mFragment.isFragmentVisible()) {
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Returns true, consuming the press, when more than 5000 ms have passed since the last
     * consumed press. In that case it shows a press-again-to-exit toast, refreshes, scrolls to the
     * top and stores the time. For example, a press at t=0 followed by another at t=3000 ms: the
     * second press returns false and the back action goes on.
     */
    private boolean exitWithToastAndRefreshData() {
        if ((System.currentTimeMillis() - mTimeStamp) > 5000) {
            AppToastUtil.showToast(getContext(), "再按一次，退出App");
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
            mTimeStamp = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
