/*
 * Handles the back key on the channel page by adding a BackPressable to the fragment on bind and
 * removing it on unbind. A press more than 5000 ms after the last consumed one shows a "press
 * again to exit the App" toast, refreshes the list, scrolls to the top and consumes the event. A
 * press within that window is not consumed, so it passes on.
 */
package com.kwai.theater.component.recfeed.novel.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelBasePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

/**
 * 刷新内容
 */
public class NovelGenderRefreshPresenter extends NovelChannelBasePresenter {
    private BackPressable mBackPressable;
    /**
     * Starts at 0, so the first press always exceeds the window, and it is updated only when a
     * press is consumed. For example, presses at t and t+3000 ms: the first returns true, the
     * second false.
     */
    private long mTimeStamp;

    public NovelGenderRefreshPresenter() {
        if (PatchProxy.applyVoid(this, NovelGenderRefreshPresenter.class, "1")) {
            return;
        }
        mBackPressable = () -> exitWithToastAndRefreshData();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelGenderRefreshPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mCallerContext.mFragment.addBackPressable(mBackPressable);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelGenderRefreshPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
    }

    private boolean exitWithToastAndRefreshData() {
        Object result = PatchProxy.apply(this, NovelGenderRefreshPresenter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean consumed = false;
        if (System.currentTimeMillis() - mTimeStamp > 5000) {
            AppToastUtil.showToast(getContext(), "再按一次，退出App");
            consumed = true;
            mCallerContext.mPageList.refresh();
            mCallerContext.mRecyclerView.scrollToPosition(0);
            mTimeStamp = System.currentTimeMillis();
        }
        return consumed;
    }

}
