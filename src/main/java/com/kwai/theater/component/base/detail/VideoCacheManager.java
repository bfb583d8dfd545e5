/*
 * Singleton cache of detail data for playback. It keeps one current DetailInfo, set by save and
 * cleared by clear, plus a per-tube record of the last and next watched details written by
 * updateData. It subscribes itself to the default EventBus when first created, so FavoriteEvents
 * update cached entries on the main thread as they arrive. clear resets only the single detail;
 * per-tube records are dropped only through clearPreloadCache.
 */
package com.kwai.theater.component.base.detail;

import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.utility.StringUtil;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoCacheManager {
  public static final class Holder {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private Holder() {
    }
  }

  /**
   * Keyed by tube id; each value holds the last and next watched detail for that tube.
   */
  private ConcurrentHashMap<String, PreloadTubeData> mCacheResultMap;
  private DetailInfo mAdTemplate;

  private VideoCacheManager() {
    mCacheResultMap = new ConcurrentHashMap();
    // Subscribes this instance to favorite events
    EventBus.getDefault().register(this);
  }

  public static VideoCacheManager getInstance() {
    return VideoCacheManager.Holder.INSTANCE;
  }

  public void clear() {
    mAdTemplate = null;
  }

  public void clearPreloadCache() {
    mCacheResultMap.clear();
  }

  public void clearPreloadCache(String tubeId) {
    mCacheResultMap.remove(tubeId);
  }

  public DetailInfo get() {
    return mAdTemplate;
  }

  public DetailInfo getLastWatch(String tubeId) {
    PreloadTubeData preloadData = getPreloadData(tubeId);
    if (preloadData != null) {
      return preloadData.mLastWatchDetailInfo;
    }
    return null;
  }

  public DetailInfo getNextWatch(String tubeId) {
    PreloadTubeData preloadData = getPreloadData(tubeId);
    if (preloadData != null) {
      return preloadData.mNextWatchDetailInfo;
    }
    return null;
  }

  public PreloadTubeData getPreloadData(String tubeId) {
    return mCacheResultMap.get(tubeId);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
    List<String> mTubeIdList = favoriteEvent.mTubeIdList;
    boolean isFavorite = favoriteEvent.isFavorite;

    if (mTubeIdList == null || mTubeIdList.isEmpty()) {
      return;
    }

    for (String tubeId : mTubeIdList) {
      PreloadTubeData data = getPreloadData(tubeId);
      if (data == null) {
        continue;
      }
      // A detail is updated only when its own tube id equals the event's id; for key t1 with a
      // next detail of tube t1 and a last detail of tube t2, only the next one changes.
      if (data.mNextWatchDetailInfo != null
          && StringUtil.isEquals(
              DetailInfoHelper.getTubeId(data.mNextWatchDetailInfo), tubeId)) {
        data.mNextWatchDetailInfo.tubeInfo.doFavoriteUpdate(isFavorite);
      }

      if (data.mLastWatchDetailInfo != null
          && StringUtil.isEquals(
              DetailInfoHelper.getTubeId(data.mLastWatchDetailInfo), tubeId)) {
        data.mLastWatchDetailInfo.tubeInfo.doFavoriteUpdate(isFavorite);
      }
    }
  }

  public void save(DetailInfo adTemplate) {
    mAdTemplate = adTemplate;
  }

  public void updateData(
      String tubeId, DetailInfo lastDetailInfo, DetailInfo nextDetailInfo) {
    PreloadTubeData data = getPreloadData(tubeId);
    // Reuses an existing record, so callers already holding it see the new pair; null arguments
    // are stored as given.
    if (data == null) {
      data = new VideoCacheManager.PreloadTubeData();
    }
    data.mLastWatchDetailInfo = lastDetailInfo;
    data.mNextWatchDetailInfo = nextDetailInfo;
    mCacheResultMap.put(tubeId, data);
  }

  public static class PreloadTubeData {
    public DetailInfo mLastWatchDetailInfo;
    public DetailInfo mNextWatchDetailInfo;
  }
}
