/*
 * Keeps the collection list in step with playback, favorite changes and login state. When a tube
 * starts playing, every matching entry is stamped with the current time and episode, and the list
 * is re-sorted by most recent watch. Favorite events add or remove entries and adjust
 * mCollectCount. Login and logout clear the list and reload it after a 300 ms delay. While that
 * reload is in flight, favorite additions are held in mCollectionItemsInRefresh and merged once
 * loading finishes.
 */
package com.kwai.theater.component.newmine.chase.tube.presenter;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class CollectDetailUpdatePresenter extends CollectDetailBasePresenter {
    /**
     * Set by refreshCollectionData before its delay and cleared by its observer on finish or
     * error; onFavoriteEvent reads it to decide whether to buffer an addition.
     */
    private AtomicBoolean mIsRefreshing = new AtomicBoolean(false);
    /**
     * Favorite additions received during a refresh wait here instead of going into the list, then
     * are appended in onFinishLoading.
     */
    private List<TubeInfo> mCollectionItemsInRefresh = new ArrayList();
    /**
     * Login success and logout both trigger the full clear-and-reload; a failed login leaves the
     * list as it is.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        public void onLoginSuccess() {
            CollectDetailUpdatePresenter.this.refreshCollectionData();
        }

        public void onLogout() {
            CollectDetailUpdatePresenter.this.refreshCollectionData();
        }

        public void onLoginFailure(String msg) {
        }
    };
    private final DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
        public void onVideoPlayStart(int playPosition, CtAdTemplate adTemplate) {
            // Re-sorting and republishing happen only if at least one entry matched the playing
            // tube.
            boolean resort = false;
            PhotoInfo currentPhotoInfo = CtAdTemplateHelper.getPhotoInfo(adTemplate);
            TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(currentPhotoInfo);
            // Non-tube content is ignored; episode is looked up before this check but used only
            // inside it.
            if (CtPhotoInfoHelper.isTube(currentPhotoInfo)) {
                List<TubeInfo> tubeInfos = CollectDetailUpdatePresenter.this.mCallerContext.mPageList.getItems();

                // The loop does not stop at the first match, so duplicate entries for one tube all
                // get the same update.
                for(TubeInfo tubeInfo : tubeInfos) {
                    if (StringUtil.isEquals(tubeInfo.tubeId, CtAdTemplateHelper.getTubeId(adTemplate))) {
                        tubeInfo.lastWatchTime = System.currentTimeMillis();
                        tubeInfo.watchEpisodeNum = episode.episodeNumber;
                        tubeInfo.excitingClipsList = adTemplate.tubeInfo.excitingClipsList;
                        resort = true;
                    }
                }

                if (resort) {
                    // Descending by lastWatchTime, so entries just stamped with currentTimeMillis
                    // move to the top; times 100, 300, 200 become 300, 200, 100, and
                    // Collections.sort keeps ties in their old order.
                    Collections.sort(tubeInfos, (o1, o2) -> Long.compare(o2.lastWatchTime, o1.lastWatchTime));
                    // tubeInfos is the list getItems returned, sorted in place and then handed
                    // back through allNewList.
                    CollectDetailUpdatePresenter.this.mCallerContext.mPageList.allNewList(tubeInfos);
                }

            }
        }
    };

    /**
     * Empties the list at once, marks a refresh as running, then after 300 ms attaches a one-shot
     * observer, starts the page-list refresh and scrolls to the top.
     */
    private void refreshCollectionData() {
        this.mCallerContext.mPageList.allNewList(new ArrayList());
        // Set before the delay, so favorite events arriving in the 300 ms window are already
        // buffered.
        this.mIsRefreshing.set(true);
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            public void doTask() {
                try {
                    // The observer removes itself on finish or error and clears the flag, so each
                    // call leaves no observer behind once loading ends.
                    PageListObserver listObserver = new PageListObserver() {
                        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
                        }

                        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
                            // Buffered items the refreshed results lack go after them, and the
                            // buffer is emptied so they are not added twice.
                            CollectDetailUpdatePresenter.this.mCollectionItemsInRefresh.removeAll(CollectDetailUpdatePresenter.this.mCallerContext.mPageList.getItems());
                            // Example: buffer [A, B] and refreshed items [B, C] leave the buffer
                            // as [A], and the list ends as [B, C, A].
                            CollectDetailUpdatePresenter.this.mCallerContext.mPageList.addAll(CollectDetailUpdatePresenter.this.mCollectionItemsInRefresh);
                            CollectDetailUpdatePresenter.this.mCollectionItemsInRefresh.clear();
                            CollectDetailUpdatePresenter.this.mCallerContext.mPageList.unregisterObserver(this);
                            CollectDetailUpdatePresenter.this.mIsRefreshing.set(false);
                        }

                        public void onError(boolean isRefresh, int errorType, String e) {
                            // On error the buffered additions are dropped, not applied.
                            CollectDetailUpdatePresenter.this.mCollectionItemsInRefresh.clear();
                            CollectDetailUpdatePresenter.this.mCallerContext.mPageList.unregisterObserver(this);
                            CollectDetailUpdatePresenter.this.mIsRefreshing.set(false);
                        }

                        public void onPageListDataModified(boolean isRefresh) {
                        }
                    };
                    // Registered before refresh() so this observer receives the callbacks of the
                    // load it starts.
                    CollectDetailUpdatePresenter.this.mCallerContext.mPageList.registerObserver(listObserver);
                    CollectDetailUpdatePresenter.this.mCallerContext.mPageList.refresh();
                    CollectDetailUpdatePresenter.this.mCallerContext.mRecyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 300L);
    }

    /**
     * Works on a copy of the current items and publishes it with allNewList only when something
     * changed; a null or empty tubeInfos does nothing.
     */
    private void updateFavoriteStatus(boolean isFavorite, List<TubeInfo> tubeInfos) {
        if (tubeInfos != null && !tubeInfos.isEmpty()) {
            boolean changed = true;
            List<TubeInfo> newItems = new ArrayList(this.mCallerContext.mPageList.getItems());
            int oldSize = this.mCallerContext.mPageList.getItems().size();
            // Each entry not already present (by equals) is inserted at index 0, so the last input
            // ends up first; current [X] with input [A, B] gives [B, A, X], and mCollectCount
            // grows by 3 - 1 = 2.
            if (isFavorite) {
                changed = false;

                for(TubeInfo tubeInfo : tubeInfos) {
                    if (!newItems.contains(tubeInfo)) {
                        newItems.add(0, tubeInfo);
                        changed = true;
                    }
                }

                int newSize = newItems.size();
                this.mCallerContext.mCollectCount += newSize - oldSize;
            } else {
                // Each removal drops the first equal entry. mCollectCount falls by the whole input
                // size and is clamped at zero: a count of 1 with three removals goes to -2, then
                // 0.
                for(TubeInfo tubeInfo : tubeInfos) {
                    newItems.remove(tubeInfo);
                }

                CollectDetailCallerContext callerContext = this.mCallerContext;
                callerContext.mCollectCount -= tubeInfos.size();
                callerContext = this.mCallerContext;
                callerContext.mCollectCount = Math.max(callerContext.mCollectCount, 0);
            }

            // changed stays true on the removal path, so removals always republish.
            if (changed) {
                this.mCallerContext.mPageList.allNewList(newItems);
                // An emptied list triggers a reload instead of showing an empty page.
                if (this.mCallerContext.mPageList.isEmpty()) {
                    this.mCallerContext.mPageList.refresh();
                }
            }
        }
    }

    /**
     * Each of these three registrations is paired with a removal in onUnbind.
     */
    public void onBind() {
        super.onBind();
        HomeListenerManager.getInstance().addVideoListener(this.mVideoListener);
        EventBus.getDefault().register(this);
        LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
    }

    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFavoriteEvent(FavoriteEvent event) {
        // An event with an empty list, as judged by ObjectUtil.isEmpty, only reloads the page
        // list.
        if (ObjectUtil.isEmpty(event.mTubeInfoList)) {
            this.mCallerContext.mPageList.refresh();
        } else if (this.mIsRefreshing.get() && event.isFavorite) {
            this.mCollectionItemsInRefresh.addAll(event.mTubeInfoList);
        } else {
            this.updateFavoriteStatus(event.isFavorite, event.mTubeInfoList);
        }

    }

    public void onUnbind() {
        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(this.mVideoListener);
        EventBus.getDefault().unregister(this);
        LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
    }
}
