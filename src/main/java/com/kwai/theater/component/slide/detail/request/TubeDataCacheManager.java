/*
 * Keeps a process-wide cache of fetched episode pages per tube, plus a separate list of preset
 * templates. Pages go in through addCacheData under a tube id and page cursor. Every read through
 * getCacheData first reconciles the page with the ad-free switch, so getCtAdTemplate and insert
 * see the filtered or restored list. Login and favorite listeners, registered once in the private
 * constructor, either clear the cache or update cached tube info in place.
 */
package com.kwai.theater.component.slide.detail.request;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.ad.AdFreeFilter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.utility.LruHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class TubeDataCacheManager {
    /**
     * Maps each tube id to its pages; the map is built with a limit of 10.
     */
    private final LruHashMap<String, TubeCacheResult> mCacheResultHashMap = new LruHashMap<>(10L);
    /**
     * 本地预置数据
     */
    private final List<CtAdTemplate> mPreviewDataList = new ArrayList<>();
    /**
     * Login success and logout drop every cached tube, while a failed login keeps them.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
            mCacheResultHashMap.clear();
        }

        @Override
        public void onLoginFailure(String msg) {
        }

        @Override
        public void onLogout() {
            mCacheResultHashMap.clear();
        }
    };

    private TubeDataCacheManager() {
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
        EventBus.getDefault().register(this);
    }

    public static TubeDataCacheManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * 根据配置，处理广告数据的返回，是否要过滤广告
     */
    private void handleAds(CtAdResultData resultData) {
        // adFiltered records the page's state. With the switch on and the page unfiltered, the
        // full list is saved and the filtered one is stored. With the switch off and the page
        // filtered, the saved list is restored. Any other combination changes nothing, so repeated
        // calls are idempotent.
        AdFreeFilter adFreeFilter = AdFreeFilter.INSTANCE;
        if (adFreeFilter.getIsAdFree() && !resultData.adFiltered) {
            // 过滤广告数据
            List<CtAdTemplate> originalList = resultData.getCtAdTemplateList();
            resultData.setOriginalList(originalList);
            List<CtAdTemplate> filteredList = adFreeFilter.filterAdTemplateList(originalList);
            resultData.setCtAdTemplateList(filteredList);
            resultData.adFiltered = true;
        } else if (!adFreeFilter.getIsAdFree() && resultData.adFiltered) {
            // 把之前过滤掉的数据再加回来
            resultData.setCtAdTemplateList(resultData.getOriginalList());
            resultData.adFiltered = false;
        }
    }

    /**
     * Creates the tube's holder on first use. A page with the same cursor replaces the earlier
     * one, and a null page throws because ConcurrentHashMap rejects null values.
     */
    @MainThread
    public void addCacheData(final String tubeId, int pcursor, CtAdResultData ctAdResultData) {
        TubeCacheResult tubeCacheResult = mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult == null) {
            tubeCacheResult = TubeCacheResult.obtain();
            mCacheResultHashMap.put(tubeId, tubeCacheResult);
        }
        tubeCacheResult.addCache(pcursor, ctAdResultData);
    }

    /**
     * Returns null for a missing tube or page; otherwise handleAds changes the cached object in
     * place before it is returned.
     */
    @Nullable
    public CtAdResultData getCacheData(String tubeId, int index) {
        TubeCacheResult tubeCacheResult = mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult != null) {
            CtAdResultData ctAdResultData = tubeCacheResult.getCache(index);
            if (ctAdResultData != null) {
                // 处理是否过滤广告数据
                handleAds(ctAdResultData);
                return ctAdResultData;
            }
        }
        return null;
    }

    /**
     * The page key comes from maxEpisode in steps of 30: 61 gives (61 - 1) / 30 + 1 = 3, and 30
     * gives 1. The template whose episode number equals currentEpisode is returned, or null if
     * none matches.
     */
    public CtAdTemplate getCtAdTemplate(String tubeId, int currentEpisode, int maxEpisode) {
        final CtAdResultData ctAdResultData =
                getCacheData(tubeId, (maxEpisode - 1) / 30 + 1);
        if (ctAdResultData == null) {
            return null;
        }
        for (CtAdTemplate ctAdTemplate : ctAdResultData.getCtAdTemplateList()) {
            if (ctAdTemplate.photoInfo.tubeEpisode
                    .episodeNumber == currentEpisode) {
                return ctAdTemplate;
            }
        }
        return null;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<CtAdTemplate> getPreviewDataList() {
        return mPreviewDataList;
    }

    /**
     * Inserts right after the template with the matching photo id. A match at index 2 sets
     * position to 3, so position > 0 means a match was found; no match leaves -1 and nothing is
     * inserted.
     */
    public void insert(String tubeId, int pcursor, long photoId, CtAdTemplate ctAdTemplate) {
        CtAdResultData ctAdResultData = getCacheData(tubeId, pcursor);
        if (ctAdResultData == null) {
            return;
        }
        List<CtAdTemplate> ctAdTemplateList = ctAdResultData.getCtAdTemplateList();
        if (ctAdTemplateList == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < ctAdTemplateList.size(); i++) {
            if (CtAdTemplateHelper.getPhotoInfo(ctAdTemplateList.get(i))
                    .baseInfo.photoId == photoId) {
                position = i + 1;
                break;
            }
        }
        if (position > 0) {
            ctAdTemplateList.add(position, ctAdTemplate);
        }
    }

    /**
     * For each listed tube that is still cached, every page's tube info takes the new favorite
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        List<String> tubeIds = event.mTubeIdList;
        if (tubeIds == null || tubeIds.isEmpty()) {
            return;
        }
        if (mCacheResultHashMap.isEmpty()) {
            return;
        }
        for (String tubeId : tubeIds) {
            TubeCacheResult tubeCacheResult = mCacheResultHashMap.get(tubeId);
            if (tubeCacheResult != null) {
                for (Map.Entry<Integer, CtAdResultData> entry : tubeCacheResult.mCacheData.entrySet()) {
                    entry.getValue().tubeInfo.doFavoriteUpdate(event.isFavorite);
                }
            }
        }
    }

    public void removeCache(String tubeId) {
        mCacheResultHashMap.remove(tubeId);
    }

    /**
     * Copies the items in; a null argument throws from addAll.
     */
    public void setPreviewDataList(List<CtAdTemplate> ctAdTemplateList) {
        mPreviewDataList.clear();
        mPreviewDataList.addAll(ctAdTemplateList);
    }

    /**
     * Swaps a page's list straight from the map, skipping handleAds and leaving adFiltered and the
     * saved original list as they were.
     */
    public void updateCache(String tubeId, int pcursor, List<CtAdTemplate> ctAdTemplateList) {
        TubeCacheResult tubeCacheResult = mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult == null) {
            return;
        }
        CtAdResultData ctAdResultData = tubeCacheResult.mCacheData.get(pcursor);
        if (ctAdResultData == null) {
            return;
        }
        ctAdResultData.setCtAdTemplateList(ctAdTemplateList);
    }

    /**
     * Unlocks the episode of each given template; the cache map is not consulted.
     */
    public void updateCacheLockedStatus(List<CtAdTemplate> ctAdTemplateList) {
        for (CtAdTemplate ctAdTemplate : ctAdTemplateList) {
            CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate)).updateLockedStatus(false);
        }
    }

    /**
     * Holds one tube's pages keyed by page cursor. The concurrent map keeps onFavoriteEvent's
     * iteration from throwing ConcurrentModificationException if pages are added meanwhile.
     */
    public static class TubeCacheResult {
        public final ConcurrentHashMap<Integer, CtAdResultData> mCacheData = new ConcurrentHashMap<>();

        private TubeCacheResult() {
        }

        private void addCache(int pcursor, CtAdResultData ctAdResultData) {
            mCacheData.put(pcursor, ctAdResultData);
        }

        private CtAdResultData getCache(int index) {
            return mCacheData.get(index);
        }

        public static TubeCacheResult obtain() {
            return new TubeCacheResult();
        }
    }

    /**
     * The JVM initializes Holder, and so creates the single manager, on the first getInstance
     * call.
     */
    public static class Holder {
        private static final TubeDataCacheManager sInstance = new TubeDataCacheManager();

        private Holder() {
        }
    }

}
