/*
 * Keeps the history tube list in step with history additions and removals, favorite changes and
 * login state. Listeners registered in onBind move a newly watched tube to the top of the page
 * list, drop deleted tubes and update favorite flags. Login and logout empty the list and schedule
 * a delayed refresh. While that refresh runs, items reported through the caller context's history
 * action listeners are buffered and appended once loading finishes. onUnbind removes the four
 * registrations made in onBind and discards any pending refresh state.
 */
package com.kwai.theater.component.mine.subTab.history.tube.presenter;

import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.api.detail.listener.IHistoryUpdateListener;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.mine.subTab.history.tube.IHistoryActionListener;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter观察历史数据和页面list的变化
 */
public class HistoryDetailUpdatePresenter extends HistoryDetailBasePresenter {

    /**
     * Set when a refresh is scheduled and cleared on finish, error or unbind. mNotifyListener
     * buffers items only while it is true.
     */
    private AtomicBoolean mIsRefreshing = new AtomicBoolean(false);
    /**
     * Items added during a refresh, kept so they can be appended after the refreshed page loads.
     */
    private List<TubeInfo> mHistoryItemInRefresh = new ArrayList<>();
    /**
     * The newest scheduled refresh. doTask compares itself to this field, so when several login
     * changes arrive quickly only the last one runs, and setting it to null cancels one that has
     * not started.
     */
    private SafeRunnable mPendingRefresh;
    /**
     * The observer watching the current refresh, kept so onUnbind can unregister it.
     */
    private PageListObserver mRefreshObserver;

    //监听历史记录的增加和删除
    private IHistoryUpdateListener mHistoryDataChangeListener = new IHistoryUpdateListener() {
        @Override
        public void onHistoryAdd(DetailInfo detailInfo) {
            addNewHistoryItem(detailInfo);
        }

        @Override
        public void onHistoryRemove(List<TubeInfo> itemList) {
            mCallerContext.mPageList.removeAll(itemList);
            mCallerContext.notifyHistoryItemRemoved(itemList);
            //全部删除了就刷下列表
            if (mCallerContext.mPageList.isEmpty()) {
                mCallerContext.mPageList.refresh();
            }
        }
    };
    //刷新期间收集新增的历史条目，刷新完成后再补回列表
    private IHistoryActionListener mNotifyListener = new IHistoryActionListener() {
        @Override
        public void onHistoryItemAdded(List<TubeInfo> list) {
            if (mIsRefreshing.get()) {
                mHistoryItemInRefresh.addAll(list);
            }
        }

        @Override
        public void onHistoryItemRemoved(List<TubeInfo> list) {
            if (mIsRefreshing.get()) {
                // Removing from the buffer means an item added and then deleted during a refresh
                // is not appended afterwards.
                mHistoryItemInRefresh.removeAll(list);
            }
        }
    };

    private LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshHistoryData();
        }

        @Override
        public void onLogout() {
            refreshHistoryData();
        }

        @Override
        public void onLoginFailure(String s) {
        }
    };

    /**
     * Puts the watched tube at position 0, reusing the existing entry for the same tubeId if there
     * is one, and updates its watch time, episode and clips.
     */
    private void addNewHistoryItem(DetailInfo newItem) {
        PhotoInfo photo = DetailInfoHelper.getPhotoInfo(newItem);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photo);
        //不是剧集就不刷新
        if (!CtPhotoInfoHelper.isTube(photo)) {
            return;
        }
        String tubeId = DetailInfoHelper.getTubeId(newItem);
        List<TubeInfo> currentList = mCallerContext.mPageList.getItems();
        TubeInfo listItem = null;
        // The loop does not break, so if several entries share a tubeId the last match is the one
        // moved.
        for (TubeInfo history : currentList) {
            if (StringUtil.isEquals(tubeId, history.tubeId)) {
                listItem = history;
            }
        }
        boolean isNew = false;
        if (listItem == null) {
            listItem = DetailInfoHelper.getTubeInfo(newItem);
            isNew = true;
        } else {
            // The existing entry is moved, not duplicated. For example, rewatching B in [A, B, C]
            // gives [B, A, C].
            currentList.remove(listItem);
        }
        currentList.add(0, listItem);
        listItem.lastWatchTime = System.currentTimeMillis();
        listItem.watchEpisodeNum = tubeEpisode.episodeNumber;
        listItem.excitingClipsList = newItem.tubeInfo.excitingClipsList;

        // Replaces the page list contents with the reordered list.
        mCallerContext.mPageList.allNewList(currentList);

        // Only new entries are reported as added. A moved entry is already in the list and in any
        // refresh buffer.
        if (isNew) {
            List<TubeInfo> newItemList = new ArrayList<>();
            newItemList.add(listItem);
            mCallerContext.notifyHistoryItemAdded(newItemList);
        }
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    private void refreshHistoryData() {
        //先清空之前的
        mCallerContext.mPageList.allNewList(new ArrayList<>());
        mIsRefreshing.set(true);

        mPendingRefresh = new SafeRunnable() {
            @Override
            public void doTask() {
                // A refresh that a newer one has replaced, or that unbind has cancelled, exits
                // without doing anything.
                if (mPendingRefresh != this) {
                    return;
                }
                mPendingRefresh = null;
                try {
                    PageListObserver pageListObserver = new PageListObserver() {
                        @Override
                        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
                        }

                        @Override
                        public void onFinishLoading(boolean isAutoLoadMore, boolean isEmpty) {
                            // Appends the buffered items after the loaded page, then unregisters
                            // itself, so each observer handles exactly one refresh.
                            mCallerContext.mPageList.addAll(mHistoryItemInRefresh);
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            if (mRefreshObserver == this) {
                                mRefreshObserver = null;
                            }
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onError(boolean isAutoLoadMore, int code, String msg) {
                            // On error the buffer is discarded rather than appended.
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            if (mRefreshObserver == this) {
                                mRefreshObserver = null;
                            }
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onPageListDataModified(boolean isRefresh) {
                        }
                    };
                    mCallerContext.mPageList.registerObserver(pageListObserver);
                    mRefreshObserver = pageListObserver;
                    mCallerContext.mPageList.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Waits 500 ms on the UI thread. A newer call within that window replaces this runnable.
        Utils.runOnUiThreadDelay(mPendingRefresh, 500);
    }

    @Override
    public void onBind() {
        super.onBind();
        HistoryActionNotifier.getInstance().register(mHistoryDataChangeListener);
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.add(mNotifyListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        // Updates the flag on every listed tube whose tubeId is in the event's list, then redraws
        // the whole adapter.
        for (TubeInfo tubeInfo : mCallerContext.mPageList.getItems()) {
            if (event.mTubeIdList.contains(tubeInfo.tubeId))
                tubeInfo.isFavorite = event.isFavorite;
        }
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnbind() {
        HistoryActionNotifier.getInstance().unRegister(mHistoryDataChangeListener);
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.remove(mNotifyListener);
        // Setting this to null makes an already posted refresh exit at its identity check.
        mPendingRefresh = null;
        if (mRefreshObserver != null) {
            mCallerContext.mPageList.unregisterObserver(mRefreshObserver);
            mRefreshObserver = null;
        }
        mHistoryItemInRefresh.clear();
        mIsRefreshing.set(false);
        super.onUnbind();
    }

}
