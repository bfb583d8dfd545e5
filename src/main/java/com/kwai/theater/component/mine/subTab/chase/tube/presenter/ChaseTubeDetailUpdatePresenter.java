/*
 * Keeps the collected-tube list in step with events from outside the page. On bind it registers a
 * video-play listener, an EventBus subscriber, a login listener and a select-refresh LiveData
 * observer, and onUnbind removes each one. Playing a tube episode stamps the matching items and
 * re-sorts the list by most recent watch. Favorite events either add or remove tubes locally or
 * reload the whole list. Login, logout and a CHASE-scene select refresh reload the list and scroll
 * to the top. Every edit goes through mCallerContext.mPageList.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.presenter;

import androidx.lifecycle.Observer;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.mine.event.SelectRefreshEvent;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChaseTubeDetailUpdatePresenter extends CollectDetailBasePresenter {

    private LoginManager.OnLoginListener mOnLoginListener;
    private DetailVideoListener mVideoListener;
    private Observer<SelectRefreshEvent> mSelectRefreshObserver;

    public ChaseTubeDetailUpdatePresenter() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailUpdatePresenter.class, "1")) {
            return;
        }

        // Login failure does nothing, while success and logout both reload, so the list follows
        // each change of login state.
        mOnLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                refreshData();
            }

            @Override
            public void onLoginFailure(String msg) {}

            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                refreshData();
            }
        };

        mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayStart(int position, DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(),
                        "1",
                        this,
                        position,
                        detailInfo)) {
                    return;
                }
                PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
                TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
                // Photos that are not tubes are ignored before any item is touched.
                if (!CtPhotoInfoHelper.isTube(photoInfo)) {
                    return;
                }
                List<TubeInfo> items = mCallerContext.mPageList.getItems();
                boolean modifyTube = false;
                // Every item whose tubeId matches gets the current time, the played episode number
                // and the clips list. The list is re-sorted and pushed back only if at least one
                // item matched.
                for (TubeInfo tubeInfo : items) {
                    if (StringUtil.isEquals(tubeInfo.tubeId, DetailInfoHelper.getTubeId(detailInfo))) {
                        tubeInfo.lastWatchTime = System.currentTimeMillis();
                        tubeInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
                        tubeInfo.excitingClipsList = detailInfo.tubeInfo.excitingClipsList;
                        modifyTube = true;
                    }
                }
                if (modifyTube) {
                    // Sorting by lastWatchTime in descending order moves the tube just played to
                    // the top. For example, times 100, 300, 200 become 300, 200, 100. The list
                    // returned by getItems is sorted in place before allNewList receives it.
                    Collections.sort(
                            items,
                            (o1, o2) -> Long.compare(o2.lastWatchTime, o1.lastWatchTime));

                    mCallerContext.mPageList.allNewList(items);
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailUpdatePresenter.class, "2")) {
            return;
        }
        super.onBind();

        HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        EventBus.getDefault().register(this);

        LoginManager.getInstance().registerLoginListener(mOnLoginListener);

        // A new observer is created on each bind and tied to the activity's lifecycle. Only
        // CHASE-scene events trigger a reload.
        mSelectRefreshObserver = event -> {
            if (MineSelectOwner.Scene.CHASE == event.getScene()) {
                refreshData();
            }
        };
        mCallerContext.mSelectViewModel.getSelectRefreshEvent().observe(
                mCallerContext.mActivity, mSelectRefreshObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, ChaseTubeDetailUpdatePresenter.class, "4")) {
            return;
        }
        // An empty or absent tube list reloads the page list from the source. Otherwise the listed
        // tubes are added or removed locally.
        if (ObjectUtil.isEmpty(event.mTubeInfoList)) {
            mCallerContext.mPageList.refresh();
        } else {
            updateFavoriteStatus(event.isFavorite, event.mTubeInfoList);
        }
    }

    private boolean blockAddNewItem() {
        Object result = PatchProxy.apply(this, ChaseTubeDetailUpdatePresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Adding is blocked only when a chase select owner exists and its selectHasNow returns
        // false. With no owner, new items are allowed.
        MineSelectOwner chaseOwner = mCallerContext.mSelectViewModel.getChaseSelectOwner();
        if (chaseOwner != null && !chaseOwner.selectHasNow()) {
            return true;
        }
        return false;
    }

    private boolean checkDataMatch(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, ChaseTubeDetailUpdatePresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // The page name decides which tubes belong. ALL_COLLECT and any other name accept every
        // tube, TUBE_COLLECT_TUBE accepts only non-anime tubes, and ANIME_COLLECT accepts only
        // anime tubes.
        String pageName = mCallerContext.mDetailParam.pageName;
        if ("ALL_COLLECT".equals(pageName)) {
            return true;
        }
        if ("TUBE_COLLECT_TUBE".equals(pageName)) {
            return !TubeInfoHelper.isAnimeTube(tubeInfo);
        }
        if ("ANIME_COLLECT".equals(pageName)) {
            return TubeInfoHelper.isAnimeTube(tubeInfo);
        }
        return true;
    }

    private void updateFavoriteStatus(boolean isFavorite, List<TubeInfo> list) {
        if (PatchProxy.applyVoidBooleanObject(ChaseTubeDetailUpdatePresenter.class, "7", this, isFavorite, list)) {
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }
        // Edits are made on a copy, so the page list's items are replaced in a single allNewList
        // call. The contains and remove calls rely on TubeInfo.equals.
        List<TubeInfo> newItems = new ArrayList<>(mCallerContext.mPageList.getItems());

        boolean hasUpdate = false;
        if (isFavorite) {
            if (blockAddNewItem()) {
                return;
            }
            for (TubeInfo tubeInfo : list) {
                if (!newItems.contains(tubeInfo)) {
                    if (checkDataMatch(tubeInfo)) {
                        // Each new matching tube is inserted at index 0, so a batch A, B ends up
                        // as B, A ahead of the old items. Tubes already in the list are skipped.
                        newItems.add(0, tubeInfo);
                        hasUpdate = true;
                    }
                }
            }
        } else {
            for (TubeInfo tubeInfo : list) {
                newItems.remove(tubeInfo);
            }
            // Removal always counts as an update, even when none of the given tubes were in the
            // list.
            hasUpdate = true;
        }
        if (hasUpdate) {
            mCallerContext.mPageList.allNewList(newItems);
            // When the edit leaves the list empty, a refresh reloads it from the source.
            if (mCallerContext.mPageList.isEmpty()) {
                mCallerContext.mPageList.refresh();
            }
        }
    }

    private void refreshData() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailUpdatePresenter.class, "8")) {
            return;
        }

        mCallerContext.mPageList.refresh();
        // Scrolling to position 0 brings the top of the reloaded list into view.
        mCallerContext.mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, ChaseTubeDetailUpdatePresenter.class, "3")) {
            return;
        }

        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
        // Undoes the video, EventBus, login and refresh registrations made in onBind.
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
        // The null check and the reset make a second unbind, or an unbind without a bind, skip the
        // LiveData removal.
        if (mSelectRefreshObserver != null) {
            mCallerContext.mSelectViewModel.getSelectRefreshEvent().removeObserver(mSelectRefreshObserver);
            mSelectRefreshObserver = null;
        }
    }
}
