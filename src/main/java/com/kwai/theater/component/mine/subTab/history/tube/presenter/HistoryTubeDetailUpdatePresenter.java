/*
 * Keeps the viewing-history tube list in step with outside events. A history add moves the tube to
 * the head of the page list, or inserts it there, and a history removal deletes items. Login,
 * logout and history select-refresh events reload the list. The listeners are built in the
 * constructor, registered in onBind and removed in onUnbind, so they only act between those two
 * calls. Every path edits the shared mCallerContext page list and recycler view, and most paths
 * then scroll back to the top.
 */
package com.kwai.theater.component.mine.subTab.history.tube.presenter;

import androidx.lifecycle.Observer;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.api.detail.listener.IHistoryUpdateListener;
import com.kwai.theater.component.mine.event.SelectRefreshEvent;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.StringUtil;

import java.util.List;

public class HistoryTubeDetailUpdatePresenter extends HistoryDetailBasePresenter {

    /**
     * Forwards history additions to addNewHistoryItem and applies removals directly to the page
     * list.
     */
    private IHistoryUpdateListener mHistoryDataChangeListener;

    /**
     * Reloads the list after login or logout, so the list follows the current account.
     */
    private LoginManager.OnLoginListener mLoginListener;

    /**
     * Created fresh in each onBind and set back to null in onUnbind, so a second unbind does
     * nothing.
     */
    private Observer<SelectRefreshEvent> mSelectRefreshObserver;

    public HistoryTubeDetailUpdatePresenter() {
        if (PatchProxy.applyVoid(this, HistoryTubeDetailUpdatePresenter.class, "1")) return;

        mHistoryDataChangeListener = new IHistoryUpdateListener() {
            @Override
            public void onHistoryAdd(DetailInfo detailInfo) {
                if (PatchProxy.applyVoidOneRefs(detailInfo, this, getClass(), "1"))
                    return;

                addNewHistoryItem(detailInfo);
            }

            @Override
            public void onHistoryRemove(List<TubeInfo> deleteInfoList) {
                if (PatchProxy.applyVoidOneRefs(deleteInfoList, this, getClass(), "2"))
                    return;

                // Removed items are matched through the page list's removeAll, using the TubeInfo
                // objects passed in by the notifier.
                mCallerContext.mPageList.removeAll(deleteInfoList);

                // Once the last shown item is removed, a refresh is requested rather than leaving
                // an empty list on screen.
                if (mCallerContext.mPageList.isEmpty()) {
                    mCallerContext.mPageList.refresh();
                }
            }
        };

        mLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;

                refreshData();
            }

            // A failed login keeps the current list, so nothing is reloaded.
            @Override
            public void onLoginFailure(String errorMsg) {
            }

            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) return;

                refreshData();
            }
        };
    }


    private void addNewHistoryItem(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, HistoryTubeDetailUpdatePresenter.class, "6"))
            return;

        // Entries that this page should not show, or that arrive while the select owner blocks
        // them, are dropped before any list change.
        if (blockAddNewItem(detailInfo)) {
            return;
        }


        final PhotoInfo historyClickItem = DetailInfoHelper.getPhotoInfo(detailInfo);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(historyClickItem);
        // Photos that are not tubes never reach the list.
        if (!CtPhotoInfoHelper.isTube(historyClickItem)) {
            return;
        }
        String tubeId = DetailInfoHelper.getTubeId(detailInfo);
        List<TubeInfo> allLikeList = mCallerContext.mPageList.getItems();

        TubeInfo findItem = null;

        // The loop does not break, so if the same tubeId appears twice, the last match is the one
        // that gets moved.
        for (TubeInfo item : allLikeList) {
            if (StringUtil.isEquals(tubeId, item.tubeId)) {
                findItem = item;
            }
        }

        // An unseen tube gets a new TubeInfo built from detailInfo, while a known tube is taken
        // out of its slot. For example, adding B to [A, B, C] gives [B, A, C].
        if(findItem == null) {
            findItem = DetailInfoHelper.getTubeInfo(detailInfo);
        } else {
            allLikeList.remove(findItem);
        }
        allLikeList.add(0,findItem);

        // The watch time, episode number and exciting clips are written onto the item after it has
        // moved, so the head item shows the latest viewing.
        findItem.lastWatchTime = System.currentTimeMillis();
        findItem.watchEpisodeNum = tubeEpisode.episodeNumber;
        findItem.excitingClipsList = detailInfo.tubeInfo.excitingClipsList;

        // The whole reordered list is handed back to the page list, and the view then scrolls to
        // the top so the moved item is visible.
        mCallerContext.mPageList.allNewList(allLikeList);
        mCallerContext.mRecyclerView.scrollToPosition(0);

    }

    /**
     * Returns true when the entry must not be inserted into this history page.
     */
    private boolean blockAddNewItem(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, this, HistoryTubeDetailUpdatePresenter.class, "5");
        if (result != PatchProxyResult.class)
            return (Boolean) result;

        MineSelectOwner selectOwner = mCallerContext.mSelectViewModel.getHistorySelectOwner();
        // With a history select owner present whose selectHasNow is false, every addition is
        // blocked whatever the page.
        if (selectOwner != null && !selectOwner.selectHasNow()) {
            return true;
        }

        // The page name decides which kinds are accepted: ALL_HISTORY takes everything,
        // TUBE_HISTORY rejects anime tubes, ANIME_HISTORY takes only anime tubes, and any other
        // name blocks all.
        String pageName = mCallerContext.mDetailParam.pageName;

        if ("ALL_HISTORY".equals(pageName))
            return false;
        if ("TUBE_HISTORY".equals(pageName))
            return DetailInfoHelper.isAnimeTube(detailInfo);
        if ("ANIME_HISTORY".equals(pageName))
            return !DetailInfoHelper.isAnimeTube(detailInfo);
        return true;
    }

    /**
     * Reloads the page list and resets the scroll position to the first item.
     */
    private void refreshData() {
        if (PatchProxy.applyVoid(this, HistoryTubeDetailUpdatePresenter.class, "4"))
            return;

        mCallerContext.mPageList.refresh();
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryTubeDetailUpdatePresenter.class, "2"))
            return;
        super.onBind();

        // Both singletons hold these listeners until onUnbind removes them.
        HistoryActionNotifier.getInstance().register(mHistoryDataChangeListener);
        LoginManager.getInstance().registerLoginListener(mLoginListener);

        // The observer is tied to the activity lifecycle and removed in onUnbind like the two
        // listeners.
        mSelectRefreshObserver = (SelectRefreshEvent refreshEvent) -> {
            // Refresh events for other select scenes are ignored.
            if (MineSelectOwner.Scene.HISTORY == refreshEvent.getScene()) {
                refreshData();
            }
        };
        // The LiveData observation is tied to the activity, so events arrive only while the
        // activity is at least started.
        mCallerContext.mSelectViewModel.getSelectRefreshEvent().
                observe(mCallerContext.mActivity, mSelectRefreshObserver);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryTubeDetailUpdatePresenter.class, "3"))
            return;
        super.onUnbind();
        HistoryActionNotifier.getInstance().unRegister(mHistoryDataChangeListener);
        LoginManager.getInstance().unregisterLoginListener(mLoginListener);
        // The null check skips removal when onBind never created an observer.
        if (mSelectRefreshObserver != null) {
            mCallerContext.mSelectViewModel.getSelectRefreshEvent().removeObserver(mSelectRefreshObserver);
            mSelectRefreshObserver = null;
        }
    }

}
