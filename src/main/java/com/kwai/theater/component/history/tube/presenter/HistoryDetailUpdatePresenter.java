/*
 * Keeps the history list in step with outside changes: a watched tube is moved or inserted at the
 * top, removed tubes are dropped, favorite flags follow favorite events, and login success or
 * logout reloads the whole list. onBind registers four listeners (the history notifier, the
 * default event bus, the login manager and the context's history action listeners), and onUnbind
 * removes the same four. A refresh clears the list, sets mIsRefreshing and, after a delay, reloads
 * through a one-shot page-list observer. While that flag is set, items passed to
 * onHistoryItemAdded are buffered in mHistoryItemInRefresh and merged on top when loading
 * finishes, or dropped on error.
 */
package com.kwai.theater.component.history.tube.presenter;

import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.api.detail.listener.IHistoryUpdateListener;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.newmine.history.tube.IHistoryActionListener;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HistoryDetailUpdatePresenter extends HistoryDetailBasePresenter {
    // 是否正在执行刷新
    private AtomicBoolean mIsRefreshing = new AtomicBoolean(false);
    // 正在执行刷新时历史记录点击整理着这里
    private List<TubeInfo> mHistoryItemInRefresh = new ArrayList<>();
    private IHistoryUpdateListener mHistoryDataChangeListener = new IHistoryUpdateListener() {
        @Override
        public void onHistoryAdd(DetailInfo data) {
            addNewHistoryItem(data);
        }

        // Removes the given items from the loaded page, tells the context's listeners about them,
        // and reloads from the page list once nothing is left, so an emptied page fetches again.
        @Override
        public void onHistoryRemove(List<TubeInfo> infoList) {
            mCallerContext.mPageList.removeAll(infoList);
            mCallerContext.notifyHistoryItemRemoved(infoList);
            if (mCallerContext.mPageList.isEmpty()) {
                mCallerContext.mPageList.refresh();
            }
        }
    };

    /**
     * Only the add callback does anything, and only during a refresh; outside a refresh, added
     * items are not buffered here.
     */
    private IHistoryActionListener mNotifyListener = new IHistoryActionListener() {
        @Override
        public void onHistoryItemAdded(List<TubeInfo> infoList) {
            if (mIsRefreshing.get()) {
                mHistoryItemInRefresh.addAll(infoList);
            }
        }

        @Override
        public void onHistoryItemRemoved(List<TubeInfo> infoList) {
        }
    };

    // 此处的监听是为了处理 登录导致的历史记录列表更新
    private LoginManager.OnLoginListener mLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            refreshHistoryData();

        }

        @Override
        public void onLoginFailure(String msg) {

        }

        @Override
        public void onLogout() {
            // Logout takes the same path as login success: the list is cleared and reloaded for
            // the new account state, while a failed login leaves it as it is.
            refreshHistoryData();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        HistoryActionNotifier.getInstance().register(mHistoryDataChangeListener);
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.add(mNotifyListener);
    }

    /**
     * Runs on the main thread; each loaded item whose tubeId is in the event's list takes the
     * event's flag, e.g. ids [a, b] with isFavorite true over items a, c marks only a. The whole
     * adapter is redrawn because the changed positions are not tracked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        for (TubeInfo item : mCallerContext.mPageList.getItems()) {
            if (favoriteEvent.mTubeIdList.contains(item.tubeId)) {
                item.isFavorite = favoriteEvent.isFavorite;
            }
        }

        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the same four listeners that onBind registered, before calling the base class.
     */
    @Override
    public void onUnbind() {
        HistoryActionNotifier.getInstance().unRegister(mHistoryDataChangeListener);
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.remove(mNotifyListener);
        super.onUnbind();
    }

    private void addNewHistoryItem(DetailInfo ctAdTemplate) {
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(ctAdTemplate);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
        // Non-tube content, or a template without tubeInfo, never enters the history list.
        if (CtPhotoInfoHelper.isTube(photoInfo) && ctAdTemplate.tubeInfo != null) {
            String tubeId = DetailInfoHelper.getTubeId(ctAdTemplate);

            List<TubeInfo> result = mCallerContext.mPageList.getItems();
            TubeInfo newHistoryItem = null;
            // Scans every loaded item, so if the same tubeId appeared twice the last match would
            // be the one kept.
            for (TubeInfo tubeInfo : result) {
                if (StringUtil.isEquals(tubeId, tubeInfo.tubeId)) {
                    newHistoryItem = tubeInfo;
                }
            }

            // An existing entry is taken out and reinserted at index 0, so it moves instead of
            // being duplicated: [x, y, z] with y watched becomes [y, x, z], and an unseen w gives
            // [w, x, y, z].
            boolean isNew = false;
            if (newHistoryItem == null) {
                newHistoryItem = DetailInfoHelper.getTubeInfo(ctAdTemplate);
                isNew = true;
            } else {
                result.remove(newHistoryItem);
            }

            result.add(0, newHistoryItem);

            // Watch time, episode number and clips are written on both reused and newly built
            // entries, after the entry is already at the top.
            newHistoryItem.lastWatchTime = System.currentTimeMillis();
            newHistoryItem.watchEpisodeNum = tubeEpisode.episodeNumber;
            newHistoryItem.excitingClipsList = ctAdTemplate.tubeInfo.excitingClipsList;
            // The edited list returned by getItems is passed back whole, so the page list takes
            // the new order.
            mCallerContext.mPageList.allNewList(result);
            // Only a newly built entry is reported as added; moving an existing entry to the top
            // reports nothing.
            if (isNew) {
                List<TubeInfo> infoList = new ArrayList<>();
                infoList.add(newHistoryItem);
                mCallerContext.notifyHistoryItemAdded(infoList);
            }
            // 只要本地有添加逻辑，都回到首位
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The list is cleared at once so the previous account's history is not shown. Items added
     * during the 500 ms delay and the reload are buffered and put on top once loading finishes.
     */
    private void refreshHistoryData() {
        mCallerContext.mPageList.allNewList(new ArrayList<>());
        mIsRefreshing.set(true);
        // The reload is posted to the UI thread 500 ms later; the list is already empty and
        // mIsRefreshing already true by then.
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                try {
                    // A fresh observer is made for each refresh and removes itself on error or
                    // finish, so observers do not pile up across refreshes.
                    PageListObserver onPageLoadListener = new PageListObserver() {
                        @Override
                        public void onStartLoading(boolean fromCache, boolean isEmptyCache) {
                        }

                        @Override
                        public void onError(boolean fromCache, int errorType, String error) {
                            // On error the buffered items are discarded rather than shown, and the
                            // refresh flag is cleared so later additions are no longer buffered.
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onFinishLoading(boolean fromCache, boolean isEmpty) {
                            // Buffered items go on top of the server page, newest first, in place of
                            // its entries for the same tubes, and the observer removes itself so it
                            // runs for this one refresh only.
                            mCallerContext.mPageList.removeAll(mHistoryItemInRefresh);
                            // The buffer holds items oldest first; reversing puts the newest at
                            // index 0, e.g. a then b added gives [b, a] followed by the server
                            // page.
                            Collections.reverse(mHistoryItemInRefresh);
                            mCallerContext.mPageList.addAll(0, mHistoryItemInRefresh);
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onPageListDataModified(boolean isEmpty) {
                        }
                    };
                    // The observer is registered before refresh starts so that the finish or error
                    // callback for this load is not missed.
                    mCallerContext.mPageList.registerObserver(onPageLoadListener);
                    mCallerContext.mPageList.refresh();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 500);
    }
}
