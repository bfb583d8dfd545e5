/*
 * Keeps the watch-history list in step with history adds and removes, login changes and favorite
 * toggles while the presenter is bound. A history add moves an existing entry for the same tube to
 * the top, or creates one there, stamps the watch time and episode, and republishes the list.
 * Login success or logout empties the list and starts a reload after a 500 ms delay. Until that
 * load finishes or fails, entries reported through the caller context's history action listeners
 * are collected, then merged above the fresh page. Every listener is registered in onBind and
 * removed in onUnbind.
 */
package com.kwai.theater.component.newmine.history.tube.presenter;

import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.api.detail.listener.IHistoryUpdateListener;
import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.newmine.history.tube.IHistoryActionListener;
import com.kwai.theater.component.newmine.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HistoryDetailUpdatePresenter extends HistoryDetailBasePresenter {

    /**
     * Set by refreshHistoryData before its delayed reload and cleared only by that reload's finish
     * or error callback, so it also covers the 500 ms wait.
     */
    private AtomicBoolean mIsRefreshing = new AtomicBoolean(false);

    /**
     * Items added during a reload; they are placed at the top after the fresh page loads, or dropped
     * if the load fails.
     */
    private List<TubeInfo> mHistoryItemInRefresh = new ArrayList<>();

    /**
     * Receives history changes from the global HistoryActionNotifier; registered in onBind and
     * unregistered in onUnbind.
     */
    private IHistoryUpdateListener mHistoryDataChangeListener = new IHistoryUpdateListener() {
        @Override
        public void onHistoryAdd(CtAdTemplate ctAdTemplate) {
            addNewHistoryItem(ctAdTemplate);
        }

        @Override
        public void onHistoryRemove(List<TubeInfo> list) {
            mCallerContext.mPageList.removeAll(list);
            mCallerContext.notifyHistoryItemRemoved(list);
            // If the removal leaves the page empty, a reload is started instead of showing an
            // empty list.
            if (mCallerContext.mPageList.isEmpty()) {
                mCallerContext.mPageList.refresh();
            }
        }
    };

    /**
     * Added to the caller context's history action listeners so that additions reported there
     * during a reload can be kept; outside a reload they are ignored.
     */
    private IHistoryActionListener mNotifyListener = new IHistoryActionListener() {
        @Override
        public void onHistoryItemAdded(List<TubeInfo> list) {
            if (mIsRefreshing.get()) {
                mHistoryItemInRefresh.addAll(list);
            }
        }

        @Override
        public void onHistoryItemRemoved(List<TubeInfo> list) {

        }
    };

    /**
     * Templates that are not tube photos, or that lack tubeInfo, return early. The item is then
     * placed at index 0 of the current items and the whole list is handed back through allNewList.
     */
    private void addNewHistoryItem(CtAdTemplate ctAdTemplate) {
        PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(ctAdTemplate);
        TubeEpisode TubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
        // Only tube photos that carry tubeInfo are history entries; other templates are ignored.
        if (!CtPhotoInfoHelper.isTube(photoInfo) || ctAdTemplate.tubeInfo == null) {
            return;
        }
        boolean itemIsNewAdd = false;
        String tubeId = CtAdTemplateHelper.getTubeId(ctAdTemplate);
        List<TubeInfo> curItem = mCallerContext.mPageList.getItems();
        TubeInfo arrivedItem = null;
        // The loop does not break, so if several entries share the tube id, the last one found is
        // the one moved.
        for (TubeInfo extItem : curItem) {
            if (StringUtil.isEquals(tubeId, extItem.tubeId)) {
                arrivedItem = extItem;
            }
        }
        if (arrivedItem == null) {
            arrivedItem = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
            itemIsNewAdd = true;
        } else {
            // An existing entry is taken out before the insert below, so the tube never appears
            // twice: with [X, Y, T], T becomes [T, X, Y].
            curItem.remove(arrivedItem);
        }
        curItem.add(0, arrivedItem);
        // The watch time, episode number and highlight clips are written after the move, onto the
        // same object now at index 0.
        arrivedItem.lastWatchTime = System.currentTimeMillis();
        arrivedItem.watchEpisodeNum = TubeEpisode.episodeNumber;
        arrivedItem.excitingClipsList = ctAdTemplate.tubeInfo.excitingClipsList;

        // 刷新UI
        mCallerContext.mPageList.allNewList(curItem);
        // 判断是否是新增的item
        if (itemIsNewAdd) {
            // Only a newly created entry is announced; moving an existing one does not trigger the
            // added notification.
            List<TubeInfo> newItems = new ArrayList<>();
            newItems.add(arrivedItem);
            mCallerContext.notifyHistoryItemAdded(newItems);
        }
        // Scrolls to the top so the entry just watched is visible.
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    /**
     * Both login success and logout reload the history, since the account whose history is shown
     * has changed; a failed login leaves the list as it is.
     */
    private LoginManager.OnLoginListener mLoginListener =
            new LoginManager.OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    refreshHistoryData();
                }

                @Override
                public void onLoginFailure(String errorMsg) {

                }

                @Override
                public void onLogout() {
                    refreshHistoryData();
                }
            };

    /**
     * Clears the shown list at once, then registers a one-time observer and refreshes the page
     * list after 500 ms on the UI thread.
     */
    private void refreshHistoryData() {
        mCallerContext.mPageList.allNewList(new ArrayList<>());
        // Set before the delay so that additions made during the wait are caught as well as those
        // made during the load.
        mIsRefreshing.set(true);
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                try {
                    // One-time observer: each of its finish and error paths unregisters it and
                    // resets the refreshing flag, so later loads are not merged again.
                    PageListObserver callBack = new PageListObserver() {
                        @Override
                        public void onStartLoading(boolean fromCache, boolean hasMore) {

                        }

                        @Override
                        public void onFinishLoading(boolean fromCache, boolean hasMore) {
                            if (!mHistoryItemInRefresh.isEmpty()) {
                                List<TubeInfo> merged = new ArrayList<>();
                                // Collected items are copied in reverse so the latest addition
                                // comes first. With collected [A, B] and loaded [B, C], merged
                                // becomes [B, A], then C is appended and B is skipped: [B, A, C].
                                for (int i = mHistoryItemInRefresh.size() - 1; i >= 0; i--) {
                                    merged.add(mHistoryItemInRefresh.get(i));
                                }
                                for (TubeInfo loaded : mCallerContext.mPageList.getItems()) {
                                    if (!containsTube(merged, loaded.tubeId)) {
                                        merged.add(loaded);
                                    }
                                }
                                mCallerContext.mPageList.allNewList(merged);
                            }
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onError(boolean fromCache, int errorCode, String msg) {
                            // On a failed load the collected additions are dropped rather than
                            // shown.
                            mHistoryItemInRefresh.clear();
                            mCallerContext.mPageList.unregisterObserver(this);
                            mIsRefreshing.set(false);
                        }

                        @Override
                        public void onPageListDataModified(boolean fromCache) {

                        }
                    };
                    // Registered before refresh() is called so the callbacks of this load are not
                    // missed.
                    mCallerContext.mPageList.registerObserver(callBack);
                    mCallerContext.mPageList.refresh();
                } catch (Exception e) {
                    // Exceptions while registering or refreshing are only printed; in that case
                    // the refreshing flag is not reset here.
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Linear search by tube id using StringUtil.isEquals; it returns false for an empty list.
     */
    private static boolean containsTube(List<TubeInfo> items, String tubeId) {
        for (TubeInfo item : items) {
            if (StringUtil.isEquals(tubeId, item.tubeId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBind() {
        super.onBind();
        // The four registrations here are undone one by one in onUnbind.
        HistoryActionNotifier.getInstance().register(mHistoryDataChangeListener);
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.add(mNotifyListener);
    }

    /**
     * Runs on the main thread. It copies the favorite state onto every loaded item whose tube id
     * is in the event's list, then redraws the whole adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<TubeInfo> list = mCallerContext.mPageList.getItems();
        for (TubeInfo item : list) {
            if (event.mTubeIdList.contains(item.tubeId)) {
                item.isFavorite = event.isFavorite;
            }
        }
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnbind() {
        // Removes the same listeners that onBind registered, before the base class unbinds.
        HistoryActionNotifier.getInstance().unRegister(mHistoryDataChangeListener);
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        mCallerContext.mHistoryActionListeners.remove(mNotifyListener);
        super.onUnbind();
    }
}
