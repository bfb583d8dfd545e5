/*
 * Keeps a single in-memory cache of paged detail responses, keyed first by tube id and then by
 * page cursor, plus a separate preview list. Callers store pages with addCacheData and read them
 * back through getCacheData, which also applies or undoes ad-free filtering on the cached object
 * in place. Cached pages can also be changed through updateCache, insert or a favorite event. The
 * outer map is an LruHashMap created with a bound of 10, and a login success or a logout clears
 * it. The single instance is built lazily through the nested Holder class.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.utility.LruHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TubeDataCacheManager {
    /**
     * Outer cache from tube id to that tube's pages, created with a bound of 10.
     */
    private LruHashMap<String, TubeCacheResult> mCacheResultHashMap;
    /**
     * setPreviewDataList refills this same list object, and getPreviewDataList hands out that
     * object, so a caller holding it sees later replacements.
     */
    private List<DetailInfo> mPreviewDataList;
    private LoginManager.OnLoginListener mOnLoginListener;

    public static TubeDataCacheManager getInstance() {
        Object result = PatchProxy.apply(null, TubeDataCacheManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (TubeDataCacheManager) result;
        }
        // Holder is initialized on first access here, so the constructor and its listener and
        // EventBus registrations run once.
        return Holder.sInstance;
    }

    private TubeDataCacheManager() {
        if (PatchProxy.applyVoid(this, TubeDataCacheManager.class, "1")) {
            return;
        }
        this.mCacheResultHashMap = new LruHashMap<>(10L);
        this.mPreviewDataList = new ArrayList();
        // Any change of login state discards all cached pages, so pages fetched under one state
        // are not served after it changes.
        LoginManager.OnLoginListener onLoginListener = new LoginManager.OnLoginListener() {
            @Override
            public void onLoginFailure(String errMsg) {
            }

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                TubeDataCacheManager.this.mCacheResultHashMap.clear();
            }

            @Override
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                TubeDataCacheManager.this.mCacheResultHashMap.clear();
            }
        };
        this.mOnLoginListener = onLoginListener;
        LoginManager.getInstance().registerLoginListener(onLoginListener);
        // Registers for EventBus so that onFavoriteEvent receives FavoriteEvent posts.
        EventBus.getDefault().register(this);
    }

    public static class Holder {
        private static final TubeDataCacheManager sInstance = new TubeDataCacheManager();

        private Holder() {
        }
    }

    /**
     * Holds one tube's pages, keyed by the integer page cursor. A stored page is the same
     * DetailResultData object later returned, so edits through updateCache, insert or handleAds
     * change what later reads see.
     */
    public static class TubeCacheResult {
        public ConcurrentHashMap<Integer, DetailResultData> mCacheData;

        private TubeCacheResult() {
            if (PatchProxy.applyVoid(this, TubeCacheResult.class, "1")) {
                return;
            }
            this.mCacheData = new ConcurrentHashMap<>();
        }

        public static TubeCacheResult obtain() {
            Object result = PatchProxy.apply(null, TubeCacheResult.class, "2");
            if (result != PatchProxyResult.class) {
                return (TubeCacheResult) result;
            }
            return new TubeCacheResult();
        }

        private void addCache(int pcursor, DetailResultData detailResultData) {
            if (PatchProxy.applyVoidIntObject(TubeCacheResult.class, "3", this, pcursor, detailResultData)) {
                return;
            }
            // Storing a page under an existing cursor replaces the earlier page.
            this.mCacheData.put(Integer.valueOf(pcursor), detailResultData);
        }

        private DetailResultData getCache(int pcursor) {
            Object result = PatchProxy.applyInt(TubeCacheResult.class, "4", this, pcursor);
            if (result != PatchProxyResult.class) {
                return (DetailResultData) result;
            }
            return this.mCacheData.get(Integer.valueOf(pcursor));
        }
    }

    /**
     * Runs on the main thread. For each tube id in the event that has cached pages, it calls
     * doFavoriteUpdate on every page's tubeInfo so the cached pages match the new favorite state.
     * It returns early when the id list is null or empty, or when nothing is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        if (PatchProxy.applyVoidOneRefs(favoriteEvent, this, TubeDataCacheManager.class, "7")) {
            return;
        }
        List<String> list = favoriteEvent.mTubeIdList;
        if (list == null || list.isEmpty() || this.mCacheResultHashMap.isEmpty()) {
            return;
        }
        for (String tubeId : list) {
            TubeCacheResult tubeCacheResult = this.mCacheResultHashMap.get(tubeId);
            if (tubeCacheResult != null) {
                for (Map.Entry<Integer, DetailResultData> entry : tubeCacheResult.mCacheData.entrySet()) {
                    entry.getValue().tubeInfo.doFavoriteUpdate(favoriteEvent.isFavorite);
                }
            }
        }
    }

    /**
     * Marks the episode of each given item as unlocked with updateLockedStatus(false), working on
     * the passed DetailInfo objects rather than looking anything up in the cache.
     */
    public void updateCacheLockedStatus(List<DetailInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, TubeDataCacheManager.class, "2")) {
            return;
        }
        for (DetailInfo it : list) {
            CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(it)).updateLockedStatus(false);
        }
    }

    @MainThread
    public void addCacheData(String tubeId, int pcursor, DetailResultData detailResultData) {
        if (PatchProxy.applyVoidObjectIntObject(TubeDataCacheManager.class, "12", this, tubeId, pcursor, detailResultData)) {
            return;
        }
        // The first page stored for a tube creates its holder, and later pages for that tube reuse
        // it.
        TubeCacheResult tubeCacheResult = this.mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult == null) {
            tubeCacheResult = TubeCacheResult.obtain();
            this.mCacheResultHashMap.put(tubeId, tubeCacheResult);
        }
        tubeCacheResult.addCache(pcursor, detailResultData);
    }

    /**
     * Replaces the item list of an already cached page and does nothing if the tube or the page is
     * missing, so it never creates entries. It reads the map directly rather than through
     * getCacheData, so no ad filtering runs here.
     */
    public void updateCache(String tubeId, int pcursor, List<DetailInfo> list) {
        if (PatchProxy.applyVoidObjectIntObject(TubeDataCacheManager.class, "3", this, tubeId, pcursor, list)) {
            return;
        }
        TubeCacheResult tubeCacheResult = this.mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult == null) {
            return;
        }
        DetailResultData detailResultData = tubeCacheResult.mCacheData.get(Integer.valueOf(pcursor));
        if (detailResultData == null) {
            return;
        }
        detailResultData.setCtAdTemplateList(list);
    }

    @Nullable
    public DetailResultData getCacheData(String tubeId, int pcursor) {
        Object result = PatchProxy.applyObjectInt(TubeDataCacheManager.class, "6", this, tubeId, pcursor);
        if (result != PatchProxyResult.class) {
            return (DetailResultData) result;
        }
        TubeCacheResult tubeCacheResult = this.mCacheResultHashMap.get(tubeId);
        if (tubeCacheResult == null) {
            return null;
        }
        DetailResultData cache = tubeCacheResult.getCache(pcursor);
        if (cache == null) {
            return null;
        }
        // Filtering runs on every hit, so the returned page reflects the current ad-free setting
        // even if the setting changed after the page was cached.
        handleAds(cache);
        return cache;
    }

    public void removeCache(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, TubeDataCacheManager.class, "5")) {
            return;
        }
        this.mCacheResultHashMap.remove(tubeId);
    }

    /**
     * Uses adFiltered as a state flag to switch a page between its filtered and original lists.
     * With ad-free on and the page unfiltered, it saves the current list as the original and
     * installs the filtered list. With ad-free off and the page filtered, it restores the saved
     * original. The other two combinations change nothing, so repeated calls under the same
     * setting have no effect.
     */
    private void handleAds(DetailResultData detailResultData) {
        if (PatchProxy.applyVoidOneRefs(detailResultData, this, TubeDataCacheManager.class, "9")) {
            return;
        }
        AdFreeFilter adFreeFilter = AdFreeFilter.INSTANCE;
        if (adFreeFilter.getIsAdFree() && !detailResultData.adFiltered) {
            List<DetailInfo> ctAdTemplateList = detailResultData.getCtAdTemplateList();
            detailResultData.setOriginalList(ctAdTemplateList);
            detailResultData.setCtAdTemplateList(adFreeFilter.filterAdTemplateList(ctAdTemplateList));
            detailResultData.adFiltered = true;
        } else {
            // Reached when ad-free is off or the page is already filtered; only the case of
            // ad-free off with a filtered page goes on to restore the original.
            if (adFreeFilter.getIsAdFree() || !detailResultData.adFiltered) {
                return;
            }
            detailResultData.setCtAdTemplateList(detailResultData.getOriginalList());
            detailResultData.adFiltered = false;
        }
    }

    public void setPreviewDataList(List<DetailInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, TubeDataCacheManager.class, "8")) {
            return;
        }
        // Copies the elements into the existing list instead of keeping a reference to the
        // caller's list.
        this.mPreviewDataList.clear();
        this.mPreviewDataList.addAll(list);
    }

    public List<DetailInfo> getPreviewDataList() {
        return this.mPreviewDataList;
    }

    /**
     * Inserts detailInfo right after the first item on the cached page whose photo id equals
     * itemID. If the page, its list or a match is missing, nothing is inserted. For example, with
     * photo ids [5, 7, 9] and itemID 7, the match at position 1 gives index 2, and the new item
     * lands between 7 and 9. Because the page comes from getCacheData, the insert goes into
     * whichever list, filtered or original, is current.
     */
    public void insert(String tubeId, int cacheKey, long itemID, DetailInfo detailInfo) {
        int index = -1;
        if (PatchProxy.isSupport(TubeDataCacheManager.class) && PatchProxy.applyVoidFourRefs(tubeId, Integer.valueOf(cacheKey), Long.valueOf(itemID), detailInfo, this, TubeDataCacheManager.class, "11")) {
            return;
        }
        DetailResultData cacheData = getCacheData(tubeId, cacheKey);
        if (cacheData == null) {
            return;
        }
        List<DetailInfo> ctAdTemplateList = cacheData.getCtAdTemplateList();
        if (ctAdTemplateList == null) {
            return;
        }
        for (int i = 0; i < ctAdTemplateList.size(); i++) {
            if (DetailInfoHelper.getPhotoInfo(ctAdTemplateList.get(i)).baseInfo.photoId == itemID) {
                index = i + 1;
                break;
            }
        }
        // index starts at -1 and any match sets it to at least 1, so this test means a match was
        // found.
        if (index > 0) {
            ctAdTemplateList.add(index, detailInfo);
        }
    }

    /**
     * Looks up episode episodeNumber. Pages hold 30 episodes, so for example position 31 maps to
     * page ((31-1)/30)+1 = 2, and position 30 maps to page 1.
     */
    public DetailInfo getCtAdTemplate(String tubeId, int episodeNumber, int excitingEpisodeNumber) {
        Object result = PatchProxy.applyObjectIntInt(TubeDataCacheManager.class, "10", this, tubeId, episodeNumber, excitingEpisodeNumber);
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        // This assumes excitingEpisodeNumber is at least 1. For excitingEpisodeNumber = 0, integer
        // division gives page 1 as well.
        DetailResultData cacheData = getCacheData(tubeId, ((excitingEpisodeNumber - 1) / 30) + 1);
        if (cacheData == null) {
            return null;
        }
        // Returns the first item on that page whose episode number equals episodeNumber, or null
        // if none does.
        for (DetailInfo detailInfo : cacheData.getCtAdTemplateList()) {
            if (detailInfo.photoInfo.tubeEpisode.episodeNumber == episodeNumber) {
                return detailInfo;
            }
        }
        return null;
    }
}
