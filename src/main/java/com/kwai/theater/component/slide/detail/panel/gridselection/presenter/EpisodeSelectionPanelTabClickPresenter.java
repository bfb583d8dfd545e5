/*
 * Handles clicks on the panel's page tabs, where each tab covers 30 episodes. A click records the
 * selected page cursor in the shared caller context, updates the tab highlight, and scrolls the
 * list to the tab's first episode. If the page list has not loaded that far yet, the click sets a
 * pending-scroll flag and starts a load. The page list observer then keeps posting loads until the
 * list's cursor reaches the selected cursor, and it makes the deferred scroll once enough items
 * exist. Both listeners are registered on bind and removed on unbind.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.slide.detail.panel.listener.OnTabClickListener;
import com.kwai.theater.component.slide.detail.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.component.slide.detail.panel.listener.TubePanelStatusListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

/**
 * 选集面板Tab点击处理
 */

public class EpisodeSelectionPanelTabClickPresenter extends SelectionBasePresenter {

    private static final String TAG = "EpisodeSelectionPanelTabClickPresenter";

    private RecyclerView mRecyclerView;
    private PageList<?, DetailInfo> mPageList;
    private TubeInfo mTubeInfo;

    /**
     * The pending-scroll flag is set by a tab click that needs more data. It is cleared when the
     * scroll is attempted or when a load fails.
     */
    private boolean mIsNeedScroll = false;

    private PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isFirstPage, boolean isEmpty) {
            // Every load start marks the shared context as busy, not only the first page's start.
            mCallerContext.mIsRequestingData = true;
        }

        @Override
        public void onError(boolean isFirstPage, int resultCode, String resultMsg) {
            mCallerContext.mIsRequestingData = false;
            // Dropping the pending scroll on error keeps a later, unrelated load finish from
            // jumping the list.
            mIsNeedScroll = false;
        }

        @Override
        public void onFinishLoading(boolean isFirstPage, boolean isEmpty) {
            if (mCallerContext.mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList pageList = (EpisodeSelectionChoosePageList) mCallerContext.mPageList;
                // One load is chained per callback until the cursor reaches the selection; for
                // example, with cursor 1 and tab 3 selected, two more loads run while the busy
                // flag stays true.
                if (pageList.getCurPcursor() < mCallerContext.mCurrentSelectedPCursor) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            pageList.load();
                        }
                    });
                    return;
                }
            }
            mCallerContext.mIsRequestingData = false;

            if (mIsNeedScroll) {
                // The flag is cleared before the size check, so if the items still fall short, the
                // scroll is abandoned rather than retried.
                mIsNeedScroll = false;

                // Gives the last episode number of the target page, for example page 3 gives 90.
                // It is capped at the tube's total, so a final partial page with 75 episodes needs
                // only 75 items.
                int newPageBeginEndNum = mCallerContext.mCurrentSelectedPCursor * 30;
                int newPageBeginNum = (mCallerContext.mCurrentSelectedPCursor - 1) * 30 + 1;
                int tubeTotalEpisodeCount = newPageBeginEndNum;
                if (mTubeInfo != null && mTubeInfo.totalEpisodeCount < tubeTotalEpisodeCount) {
                    tubeTotalEpisodeCount = mTubeInfo.totalEpisodeCount;
                }
                // pageList 已加载到对应页 滚动至对应位置
                if (tubeTotalEpisodeCount <= mPageList.getItems().size()) {
                    TubeEpisodeScrollListener.INSTANCE.notifyOnScroll(newPageBeginNum - 1, false);
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();

        mRecyclerView = mCallerContext.mRecyclerView;
        mPageList = mCallerContext.mPageList;
        mTubeInfo = DetailInfoHelper.getTubeInfo(mCallerContext.mEnterTemplate);

        mPageList.registerObserver(mPageListObserver);
        TubePanelStatusListener.INSTANCE.addOnTabClickListener(mTabClickListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        TubePanelStatusListener.INSTANCE.removeOnTabClickListener(mTabClickListener);
        mPageList.unregisterObserver(mPageListObserver);
    }

    /**
     * The listener is held by a singleton, so it must be removed in onUnbind or the singleton
     * keeps this presenter reachable.
     */
    private OnTabClickListener mTabClickListener = new OnTabClickListener() {
        @Override
        public void onTabClick(int tabIndex) {
            try {
                Logger.i(TAG, "选集面板Tab点击 position=" + tabIndex + " tubeId=" + ((mTubeInfo != null) ? mTubeInfo.tubeId : "null"));
                // 标识发生过Tab点击
                mCallerContext.mHasClickedPanelTab = true;

                // 记录TabIndex
                mCallerContext.mCurrentSelectedPCursor = (tabIndex + 1);
                // 更新Tab选中状态
                if (mCallerContext.mTubeTabAdapter != null) {
                    // Tab indices are 0-based and page cursors are 1-based, so the cursor is
                    // reduced by one to get the tab position.
                    mCallerContext.mTubeTabAdapter.setSelectedPosition(mCallerContext.mCurrentSelectedPCursor - 1);
                }

                // 计算该Tab定位到的位置
                int newPageBeginNum = tabIndex * 30 + 1;
                // 点击后已加载数据是否包含要跳转位置
                // 已包含 --> 滚动至对应位置;
                //    不包含 --> 继续分页请求数据 --> 滚动至对应位置;
                int newPageBeginEndNum = mCallerContext.mCurrentSelectedPCursor * 30;
                // For example, tabIndex 2 gives cursor 3, first episode 61 and last episode 90,
                // capped by the total. If at least that many items are loaded, the list scrolls to
                // index 60.
                int tubeTotalEpisodeCount = newPageBeginEndNum;
                if (mTubeInfo != null && mTubeInfo.totalEpisodeCount < tubeTotalEpisodeCount) {
                    tubeTotalEpisodeCount = mTubeInfo.totalEpisodeCount;
                }
                // pageList 已加载到对应页 滚动至对应位置
                if (tubeTotalEpisodeCount <= mPageList.getItems().size()) {
                    TubeEpisodeScrollListener.INSTANCE.notifyOnScroll(newPageBeginNum - 1, false);
                } else {
                    // pageList 未加载到对应页 分页请求后滚动至对应位置
                    mIsNeedScroll = true;
                    // Loads the next page. The observer keeps chaining loads until the selected
                    // cursor is reached and then makes the pending scroll.
                    mPageList.load();
                }
            } catch (Throwable t) {
                // Any exception thrown while handling the click is passed to the SDK's
                // caught-exception reporter instead of propagating out of the listener.
                ServiceProvider.reportSdkCaughtException(t);
            }
        }
    };
}
