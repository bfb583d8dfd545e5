/*
 * Keeps the collection list in step with favorite changes, video playback and login state by
 * editing the shared PageList locally. FavoriteEvents from EventBus either reload the list or
 * splice items in and out; a playback start updates watch progress and reorders by last watch
 * time; login and logout clear the list and schedule a delayed refresh. Items favorited during
 * that refresh are buffered and merged in when it finishes. All three listeners are registered in
 * onBind and removed in onUnbind.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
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
   * True from refreshCollectionData until its one-shot observer sees the refresh end or fail;
   * while true, updateFavoriteStatus copies its result into mCollectionItemsInRefresh.
   */
  private AtomicBoolean mIsRefreshing = new AtomicBoolean(false);
  private List<TubeInfo> mCollectionItemsInRefresh = new ArrayList<>();

  /**
   * Placeholder entry marked mIsHoldBlank; updateFavoriteStatus removes the first one it finds and
   * may append a fresh one at the end.
   */
  private TubeInfo getBlankTubeInfo() {
    TubeInfo tubeInfo = new TubeInfo();
    tubeInfo.mIsHoldBlank = true;
    return tubeInfo;
  }

  private void refreshCollectionData() {
    // The list is emptied at once so the previous account's items disappear, and the refresh runs
    // 300 ms later on the UI thread.
    mCallerContext.mPageList.allNewList(new ArrayList<>());
    mIsRefreshing.set(true);
    Utils.runOnUiThreadDelay(new SafeRunnable() {
      @Override
      public void doTask() {
        try {
          // One-shot observer: it unregisters itself on finish or error, so it sees only this
          // refresh.
          PageListObserver observer = new PageListObserver() {
            @Override
            public void onError(boolean isRefresh, int errorCode, String msg) {
              mCollectionItemsInRefresh.clear();
              mCallerContext.mPageList.unregisterObserver(this);
              mIsRefreshing.set(false);
            }

            @Override
            public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
              // Buffered favorites missing from the server result are passed to addAll; removeAll
              // matches by TubeInfo equality. Example: buffer [A, B], server returns [B, C], so
              // only A is passed on.
              List<TubeInfo> pending = new ArrayList<>(mCollectionItemsInRefresh);
              pending.removeAll(mCallerContext.mPageList.getItems());
              mCallerContext.mPageList.addAll(pending);
              mCollectionItemsInRefresh.clear();
              mCallerContext.mPageList.unregisterObserver(this);
              mIsRefreshing.set(false);
            }

            @Override
            public void onStartLoading(boolean isRefresh, boolean loadMoreAfterFail) {

            }

            @Override
            public void onPageListDataModified(boolean isDataRefresh) {

            }
          };
          mCallerContext.mPageList.registerObserver(observer);
          mCallerContext.mPageList.refresh();
          mCallerContext.mRecyclerView.scrollToPosition(0);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 300);
  }

  /**
   * Works on a copy of the items and publishes it with allNewList only when something changed.
   * Favoriting prepends each item not already present, and the count grows by the number actually
   * added: 3 items, favoriting [A, B] with A present gives 4 items and mCollectCount + 1.
   * Unfavoriting always counts as a change and subtracts the full input size, clamped at 0.
   */
  private void updateFavoriteStatus(boolean isFavorite, List<TubeInfo> tubeInfoList) {
    if (tubeInfoList == null || tubeInfoList.isEmpty()) {
      return;
    }
    boolean isChange = true;
    List<TubeInfo> items = new ArrayList<>(mCallerContext.mPageList.getItems());
    int oldSize = mCallerContext.mPageList.getItems().size();

    if (isFavorite) {
      isChange = false;
      for (TubeInfo item : tubeInfoList) {
        if (!items.contains(item)) {
          items.add(0, item);
          isChange = true;
        }
      }

      int addSize = items.size() - oldSize;
      mCallerContext.mCollectCount += addSize;
    } else {
      // remove item
      for (TubeInfo item : tubeInfoList) {
        items.remove(item);
      }
      mCallerContext.mCollectCount -= tubeInfoList.size();
      mCallerContext.mCollectCount = Math.max(mCallerContext.mCollectCount, 0);
    }

    // Finds the first blank placeholder, if any, so it can be taken out before deciding whether to
    // append a new one.
    int index = -1;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).mIsHoldBlank) {
        index = i;
        break;
      }
    }

    if (index != -1) {
      items.remove(index);
    }

    // A placeholder goes back at the end when one was removed and items remain, or when the list
    // was empty before. In that case a refresh in progress gets a snapshot without the
    // placeholder.
    if ((index != -1 && items.size() > 0) || oldSize == 0) {
      if (mIsRefreshing.get()) {
        mCollectionItemsInRefresh.clear();
        mCollectionItemsInRefresh.addAll(items);
      }
      items.add(getBlankTubeInfo());
    }

    if (isChange) {
      mCallerContext.mPageList.allNewList(items);

      // An empty published list falls back to a full server reload.
      if (mCallerContext.mPageList.isEmpty()) {
        mCallerContext.mPageList.refresh();
      }
    }
  }

  private final DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
    @Override
    public void onVideoPlayStart(int eventType, DetailInfo detailInfo) {
      CtAdTemplate ctAdTemplate = (CtAdTemplate) detailInfo;
      PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(ctAdTemplate);
      TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);

      if (!CtPhotoInfoHelper.isTube(photoInfo)) {
        return;
      }

      List<TubeInfo> list = mCallerContext.mPageList.getItems();
      boolean isChanged = false;
      // Every entry with a matching tubeId gets the current time, the played episode number and
      // the clip list.
      for (TubeInfo tubeInfo : list) {

        if (StringUtil.isEquals(tubeInfo.tubeId,
                CtAdTemplateHelper.getTubeId(ctAdTemplate))) {
          tubeInfo.lastWatchTime = System.currentTimeMillis();
          tubeInfo.watchEpisodeNum = tubeEpisode.episodeNumber;
          tubeInfo.excitingClipsList = ctAdTemplate.tubeInfo.excitingClipsList;
          isChanged = true;
        }
      }

      if (isChanged) {
        // Sorts in place by lastWatchTime, newest first, so the tube just played moves to the top:
        // times 100, 300, 200 become 300, 200, 100.
        Collections.sort(list,
                (left, right) -> Long.compare(right.lastWatchTime, left.lastWatchTime));
        mCallerContext.mPageList.allNewList(list);
      }
    }
  };

  /**
   * Delivered on the main thread, so the page list is only changed from there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFavoriteEvent(FavoriteEvent event) {
    // An event with no items triggers a full reload instead of a local update.
    if (ObjectUtil.isEmpty(event.mTubeInfoList)) {
      mCallerContext.mPageList.refresh();
    } else {
      updateFavoriteStatus(event.isFavorite, event.mTubeInfoList);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    HomeListenerManager.getInstance().addVideoListener(mVideoListener);
    EventBus.getDefault().register(this);
    LoginManager.getInstance().registerLoginListener(mOnLoginListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
    EventBus.getDefault().unregister(this);
    LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
  }

  /**
   * Login and logout both reload the list for the new account state; a login failure changes
   * nothing.
   */
  private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
    @Override
    public void onLoginSuccess() {
      refreshCollectionData();
    }

    @Override
    public void onLogout() {
      refreshCollectionData();
    }

    @Override
    public void onLoginFailure(String errorMsg) {

    }
  };
}
