/*
 * Loads pages of the recommended slide feed over the network, appends them to the inherited
 * template list and reports each outcome through the inherited notify methods on the main-thread
 * handler. loadData drops calls while a load is in flight, moves the page cursor and counters by
 * request type, and can show the cold-start cache before the network answers. The cache is shown
 * at most once per process, either synchronously from memory or later from a background disk read.
 * handResult merges each response, dropping items whose photo id is already listed after a cache
 * hit or on a non-refresh load. A growing set of seen tube ids goes out with every request, and
 * first or refresh responses are saved for the next cold start.
 */
package com.kwai.theater.component.recslide.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.base.metrics.RecSlideCacheMetrics;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawResultData;
import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.recslide.cache.RecSlideColdCache;
import com.kwai.theater.component.recslide.cache.RecSlideColdCacheModel;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcherRecSlideImpl extends BaseDataFetcher {
    private static final String TAG = "DataFetcherRecSlideImpl";
    private DrawResultData mLastResultData;
    /**
     * Replaced by every loadData call; release cancels only the latest one.
     */
    private Networking<DrawFeedRequest, DrawResultData> mRequest;
    private SlideHomeParam mDetailParam;
    public SlideLocalScene mSlideScene;

    /**
     * Page cursor sent as pcursor: reset to 1 for request types 0–4, advanced for 5, 6 and 8, and
     * moved back by onError when a forward load fails.
     */
    private int mNextPcursor = 1;

    /**
     * Page index passed to the notify methods; 0 after a reset, then 1, 2, … for each forward
     * load.
     */
    private int mPageCount;
    // 当前请求次数
    private int requestCount = 1;
    /**
     * Set at the start of loadData and cleared on the handler after a result, an error, the
     * no-more-content case or release; while it is set, further loadData calls return at once.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);
    /**
     * Copied from the latest response's hasMore, including empty responses; isPullUpNoMoreData
     * reports its negation.
     */
    private boolean mHasMore = true;
    /**
     * A set, so a repeated tube id never counts twice toward the history limit; each request sends
     * a copy of it.
     */
    private Set<String> mHistoryTubeIdList = new HashSet<>();

    /**
     * 是否命中冷启动缓存。冷缓存命中后，网络返回的第一页数据需要按 photoId 去重
     */
    private boolean mColdCacheHitThisLoad = false;

    /**
     * 进程内一次性标记：冷启动缓存只在进程内第一次首页加载时被消费。
     */
    private static final AtomicBoolean sColdCacheConsumed = new AtomicBoolean(false);

    public DataFetcherRecSlideImpl(
            @NonNull SlideHomeParam detailParam, SlideLocalScene slideLocalScene) {
        mDetailParam = detailParam;
        mSlideScene = slideLocalScene;
    }

    /**
     * Ceiling of totalEpisodeCount / 30 by integer arithmetic: 30 episodes gives 29/30+1 = 1, 31
     * gives 30/30+1 = 2, and 0 gives -1/30+1 = 1 because Java division truncates toward zero.
     */
    public static int getEpisodePCount(TubeInfo tubeInfo) {
        return (tubeInfo.totalEpisodeCount - 1) / 30 + 1;
    }

    /**
     * The three report helpers forward events to the slide feed ad component, all under the same
     * "REC_SLIDE" key.
     */
    private void reportRequestStart() {
        ComponentsManager.get(SlideFeedAdComponent.class).reportAdLoadStart("REC_SLIDE", "");
    }

    private void reportRequestSuccess(DetailInfo detailInfo) {
        ComponentsManager.get(SlideFeedAdComponent.class)
                .reportAdLoadSuccess("REC_SLIDE", detailInfo);
    }

    private void reportResponeFeedNum(int feedNum) {
        ComponentsManager.get(SlideFeedAdComponent.class)
                .reportResponeFeedNum("REC_SLIDE", feedNum);
    }

    @Override
    public boolean isPullUpNoMoreData() {
        return !mHasMore;
    }

    @Override
    public void loadData(boolean isRefresh, boolean loadCache, final int requestType) {
        // A call made while a load is in flight is dropped, not queued.
        if (mLoading.get()) {
            return;
        }

        mLoading.set(true);
        // For type 5 with nothing more to load, the error is posted to the handler, so listeners
        // get it after this call returns, and the loading flag is cleared only then; type 6 with
        // nothing more returns silently.
        if (requestType == 5 && isPullUpNoMoreData()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(
                            ErrorCode.ERROR_NO_MORE_CONTENT.errorCode,
                            ErrorCode.ERROR_NO_MORE_CONTENT.msg);
                    mLoading.set(false);
                }
            });
            return;
        } else if (requestType == 6 && isPullDownNoMoreData()) {
            mLoading.set(false);
            return;
        }

        // Types 0–4 restart paging, while 5, 6 and 8 each advance cursor, page index and request
        // count by one. Any other type leaves them as they are and asks for the same page again.
        if (requestType == 0) { // 首页请求，pcursor、pagecount重置
            mNextPcursor = 1;
            mPageCount = 0;
            requestCount = 1;
        } else if (isFirstOrRefreshType(requestType)) {
            mNextPcursor = 1;
            mPageCount = 0;
            requestCount = 1;
        } else if (requestType == 5
                || requestType == 6
                || requestType == 8) {
            mNextPcursor++;
            mPageCount++;
            requestCount++;
        }
        Logger.d(TAG, "loadData nextPcursor: " + mNextPcursor + " requestType: " + requestType);

        // ===== 冷启动缓存：在网络请求之前尽可能早地渲染缓存 =====
        // 仅首页请求、配置开启且进程内首次时尝试命中
        final int finalNextPcursor = mNextPcursor;
        // Cleared on every load, so a cache hit from an earlier load cannot hide this load's
        // errors or change how its response is merged.
        mColdCacheHitThisLoad = false;
        List<Long> cachedPhotoIds = null;
        RecSlideColdCacheModel coldCache = null;
        // The config check comes before compareAndSet, so a disabled config does not use up the
        // once-per-process chance. The flag is static, so after the first attempt, hit or miss, no
        // instance tries again.
        if (requestType == 0
                && ConfigManagerSingle.Companion.getInstance().enableRecSlideColdCache()
                && sColdCacheConsumed.compareAndSet(false, true)) {
            // 优先用内存路径，未命中再走异步 IO
            coldCache = RecSlideColdCache.peekMemoryModel();
            if (coldCache != null && !ObjectUtil.isEmpty(coldCache.detailInfoList)) {
                Logger.d(TAG, "FIRST_PAGE: cold cache memory hit (sync), size=" + coldCache.detailInfoList.size());
                mSlideScene.mDrawSelectTabs = coldCache.drawSelectTabs;
                // Only the list is copied; the DetailInfo objects are shared with the cache model
                // and are tagged in place with this scene and the cold-cache flag.
                List<DetailInfo> cacheList = new ArrayList<>(coldCache.detailInfoList);
                for (DetailInfo di : cacheList) {
                    di.mSlideLocalScene = mSlideScene;
                    // 标记冷缓存来源
                    di.mFromColdCache = true;
                }
                mTemplateList.addAll(cacheList);
                mColdCacheHitThisLoad = true;
                // Integer.MAX_VALUE lifts the history limit, so every non-empty cached tube id is
                // added.
                updateHistoryTubeIdList(cacheList, Integer.MAX_VALUE);
                logTask(coldCache.detailInfoList.get(0));
                RecSlideCacheMetrics.reportCacheHit("memory", cacheList.size());
            } else {
                Logger.d(
                        TAG, "FIRST_PAGE: cold cache memory miss, fallback to async IO");
                // 未命中：回退到异步读取
                tryConsumeColdCacheAsync(requestType);
                // Nulled so the inline render below is skipped; the async path renders on its own
                // if the disk read succeeds.
                coldCache = null;
            }
        } else if (requestType == 0) {
            Logger.d(
                    TAG, "FIRST_PAGE: cold cache already consumed in this process, skip");
        }

        // 首页请求：把内存缓存里的 photoId 带给服务端
        if (requestType == 0) {
            // Cached photo ids are sent on every type 0 request, whether or not the cache was
            // shown in this process.
            cachedPhotoIds = RecSlideColdCache.peekMemoryPhotoIds();
        }
        final List<Long> cachedPhotoIdsForRequest = cachedPhotoIds;

        notifyStartLoading(isRefresh, loadCache, requestType, mPageCount);

        // ===== 冷缓存同步命中后先通知 UI，再发网络请求 =====
        if (coldCache != null) {
            List<DetailInfo> immediateCache = new ArrayList<>(coldCache.detailInfoList);
            notifyFinishLoading(false, mPageCount, requestType, true, immediateCache);
            Logger.d(TAG, "cold cache rendered (inline sync), size=" + immediateCache.size());
        }

        final RecAdParam adParam =
                RecAdParam.obtain()
                        .setPageId(100026909L)
                        .setSubPageId(100140020L)
                        .setPosId(184337L);

        mRequest =
                new Networking<DrawFeedRequest, DrawResultData>() {
                    @NonNull
                    @Override
                    public DrawFeedRequest createRequest() {
                        // requestCount is read when the request is built, while the cursor comes
                        // from the final copy taken above.
                        final TubeParam param =
                                TubeParam.obtain()
                                        .setPcursor(finalNextPcursor)
                                        .setRequestCount(requestCount)
                                        .setJumpSource(FeedJumpSource.REC_DRAW_SELF.value)
                                        .setLaunchType(ActivityContext.getInstance().getLaunchType())
                                        .setRecommendType(2)
                                        .setHistoryTubeIdList(new ArrayList(mHistoryTubeIdList));
                        DrawFeedRequest request = new DrawFeedRequest(param, adParam);
                        // 把缓存里已有的 photoId 带给服务端
                        if (cachedPhotoIdsForRequest != null && !cachedPhotoIdsForRequest.isEmpty()) {
                            request.markCachedPhotoIds(cachedPhotoIdsForRequest);
                        }
                        return request;
                    }

                    @NonNull
                    @Override
                    public DrawResultData parseData(String responseString) throws JSONException {
                        JSONObject jsonObject = new JSONObject(responseString);

                        // The scene is handed to DrawResultData before parsing.
                        DrawResultData resultData = new DrawResultData(mSlideScene);
                        resultData.parseJson(jsonObject);
                        return resultData;
                    }
                };

        mRequest.request(
                new RequestListenerAdapter<DrawFeedRequest, DrawResultData>() {
                    @Override
                    public void onSuccess(
                            @NonNull DrawFeedRequest request, @NonNull final DrawResultData result) {
                        // Both callbacks post to the handler, so handResult, the cursor rollback
                        // and the loading-flag reset run on the handler thread, and the flag is
                        // cleared only after the result has been merged.
                        mHandler.post(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        handResult(isRefresh, requestType, result);
                                        mLoading.set(false);
                                    }
                                });
                    }

                    @Override
                    public void onError(
                            @NonNull DrawFeedRequest request, final int errorCode, final String msg) {
                        mHandler.post(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        Logger.e(TAG, "外流数据加载失败 errorCode=" + errorCode + " errorMsg=" + msg);
                                        // A failed page-forward load gives its page back, so the
                                        // retry asks for the same page.
                                        if (requestType == 5 || requestType == 6 || requestType == 8) {
                                            mNextPcursor--;
                                            mPageCount--;
                                            requestCount--;
                                        }
                                        // If the async disk read has not yet posted its hit when
                                        // the error arrives, the flag is still false and the error
                                        // is reported.
                                        if (mColdCacheHitThisLoad) {
                                            // 冷缓存已展示，不抛错
                                            Logger.d(TAG, "network error but cold cache hit, swallow err=" + errorCode);
                                        } else {
                                            notifyError(errorCode, msg);
                                        }
                                        mLoading.set(false);
                                    }
                                });
                    }
                });

        reportRequestStart();
    }

    /** 异步尝试消费冷启动缓存（兜底：同步内存路径未命中时使用） */
    private void tryConsumeColdCacheAsync(final int requestType) {
        // Disk read in the background. A miss only records a metric and the network result is
        // handled as usual. A hit is posted to the handler and rendered only if no network data
        // has filled the list by then. Once rendered, it sets the cache-hit flag, so the later
        // network response is deduplicated against it.
        Async.execute(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        long start = System.currentTimeMillis();
                        final RecSlideColdCacheModel coldCache = RecSlideColdCache.readSync();
                        long cost = System.currentTimeMillis() - start;
                        if (coldCache == null || ObjectUtil.isEmpty(coldCache.detailInfoList)) {
                            Logger.d(TAG, "cold cache miss (cost=" + cost + "ms)");
                            RecSlideCacheMetrics.reportCacheMiss();
                            return;
                        }
                        Logger.d(
                                TAG,
                                "cold cache hit (async path), size="
                                        + coldCache.detailInfoList.size()
                                        + ", readCost="
                                        + cost
                                        + "ms");
                        RecSlideCacheMetrics.reportCacheHit(
                                "disk", coldCache.detailInfoList.size());
                        // 切回主线程把缓存追加到 mTemplateList
                        mHandler.post(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // If the network result is handled first, the list is no
                                        // longer empty and the cache is dropped, so a late cache
                                        // can never sit on top of fresh results.
                                        if (!mTemplateList.isEmpty()) {
                                            // 网络数据已先到，丢弃缓存
                                            Logger.d(
                                                    TAG,
                                                    "cold cache ready but network already filled, drop cache");
                                            return;
                                        }
                                        mSlideScene.mDrawSelectTabs =
                                                coldCache.drawSelectTabs;
                                        List<DetailInfo> cacheList =
                                                new ArrayList<>(coldCache.detailInfoList);
                                        for (DetailInfo di : cacheList) {
                                            di.mSlideLocalScene = mSlideScene;
                                            di.mFromColdCache = true; // 标记冷缓存来源
                                        }
                                        mTemplateList.addAll(cacheList);
                                        mColdCacheHitThisLoad = true;
                                        updateHistoryTubeIdList(cacheList, Integer.MAX_VALUE);
                                        notifyFinishLoading(
                                                false,
                                                mPageCount,
                                                requestType,
                                                true,
                                                cacheList);
                                        Logger.d(
                                                TAG,
                                                "cold cache rendered, size=" + cacheList.size());
                                        logTask(coldCache.detailInfoList.get(0));
                                    }
                                });
                    }
                });
    }

    /**
     * Logs one event for the first cached item, tagged with cold-start cache type 1; does nothing
     * for a null item.
     */
    private void logTask(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }

        TaskMetaData taskMetaData =
                TaskMetaData.obtain()
                        .setPageName("TUBE_HOT")
                        .setElementName("COLD_START_CACHE_CONTENT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(detailInfo)
                                        .setColdStartCacheType(1)
                                        .build());

        ConanLogReporter.logTaskEvent(taskMetaData);
    }

    private void handResult(boolean isRefresh, int requestType, final DrawResultData result) {

        List<DetailInfo> dataList = result.drawDetailList;

        //预加载一下所有tab的图标
        List<DrawSelectTab> tabs = result.drawSelectTabs;
        // Icon preloading sits in a try so a failure is logged and response handling goes on; the
        // "http" prefix also admits https icons.
        if (tabs != null) {
            try {
                for (DrawSelectTab tab : tabs) {
                    if (!TextUtils.isEmpty(tab.icon) && tab.icon.startsWith("http")) {
                        Glide.with(ServiceProvider.getContext()).load(tab.icon).preload();
                    }
                }
            } catch (Throwable t) {
                Logger.printStackTrace(t);
            }
        }

        //如果服务器下发了空数据，则直接返回加载失败
        if (ObjectUtil.isEmpty(dataList)) {
            // hasMore is updated even for an empty page, so a later type 5 load can stop early
            // without a request.
            mHasMore = result.hasMore;
            Logger.e(TAG, "外流数据为空 hasMore=" + result.hasMore + " pcursor=" + mNextPcursor);
            // After a cache hit, an empty response leaves the cached items on screen with no
            // error.
            if (mColdCacheHitThisLoad) {
                // 命中冷启动缓存时不抛错
                return;
            }
            notifyError(
                    ErrorCode.ERROR_NO_MORE_CONTENT.errorCode,
                    ErrorCode.ERROR_NO_MORE_CONTENT.msg);
            return;
        }
        reportResponeFeedNum(dataList.size());
        for (DetailInfo detailInfo : dataList) {
            detailInfo.mSlideLocalScene = mSlideScene;
            if (DetailInfoHelper.isFeedAd(detailInfo) || DetailInfoHelper.isTubeAd(detailInfo)) {
                reportRequestSuccess(detailInfo);
            }
        }

        // After a cache hit, the response is never treated as a refresh: nothing is cleared and
        // only items whose photo id is not yet listed are appended. For example, cached ids {1, 2,
        // 3} and response ids {3, 4} append only 4. The flag is then reset so later pages take the
        // normal path.
        if (mColdCacheHitThisLoad) {
            // 冷启动缓存命中后，本轮网络返回的数据需要按 photoId 去重，
            // 避免和已展示的缓存条目重复
            List<DetailInfo> deduplicated = filterOutExisting(dataList, mTemplateList);
            mHasMore = result.hasMore;
            mTemplateList.addAll(deduplicated);
            // History is updated from the full response, not only the deduplicated part, and is
            // capped by the server's historyLimitCount.
            updateHistoryTubeIdList(dataList, result.historyLimitCount);
            mLastResultData = result;

            if (ObjectUtil.isNotEmpty(result.drawDetailList)) {
                mSlidePageData.adBlockConfig = result.adBlockConfig;
            }
            // 首页或刷新时保存给下次冷启动使用
            if (isFirstOrRefreshType(requestType)) {
                // The full response, not the deduplicated part, is saved along with the current
                // cursor.
                RecSlideColdCache.saveAsyncForNextColdStart(
                        dataList, result.drawSelectTabs, mNextPcursor);
            }

            notifyFinishLoading(false, mPageCount, requestType, false, deduplicated);
            mColdCacheHitThisLoad = false;
            return;
        }
        // A refresh empties the list and the video cache first, then takes the response
        // unfiltered; other loads append only items whose photo id is not already listed.
        if (isRefresh) {
            mTemplateList.clear();
            VideoCacheManager.getInstance().clear();
        }
        mHasMore = result.hasMore;

        List<DetailInfo> mergedList;
        if (isRefresh) {
            mergedList = new ArrayList(dataList);
        } else {
            mergedList = filterOutExisting(dataList, mTemplateList);
        }
        mTemplateList.addAll(mergedList);
        updateHistoryTubeIdList(dataList, result.historyLimitCount);
        mLastResultData = result;
        if (ObjectUtil.isNotEmpty(result.drawDetailList)) {
            mSlidePageData.adBlockConfig = result.adBlockConfig;
        }

        // 首页或刷新时保存给下次冷启动使用
        if (isFirstOrRefreshType(requestType)) {
            RecSlideColdCache.saveAsyncForNextColdStart(
                    dataList, result.drawSelectTabs, mNextPcursor);
        }

        notifyFinishLoading(isRefresh, mPageCount, requestType, false, mergedList);
        Logger.i(TAG, "外流数据加载成功 count=" + dataList.size() + " hasMore=" + mHasMore + " pcursor=" + mNextPcursor);
    }

    /**
     * 过滤掉 incomings 中已经存在于 existing 中（按 photoId 比较）的条目。
     */
    private static List<DetailInfo> filterOutExisting(
            List<DetailInfo> incomings, List<DetailInfo> existing) {
        if (ObjectUtil.isEmpty(incomings)) {
            return new ArrayList<>();
        }
        if (ObjectUtil.isEmpty(existing)) {
            return new ArrayList<>(incomings);
        }
        HashSet<Object> existingIds = new HashSet<>(existing.size());
        for (DetailInfo item : existing) {
            if (item != null) {
                existingIds.add(DetailInfoHelper.getPhotoId(item));
            }
        }
        List<DetailInfo> result = new ArrayList<>(incomings.size());
        for (DetailInfo item : incomings) {
            if (item == null) {
                continue;
            }
            if (existingIds.contains(DetailInfoHelper.getPhotoId(item))) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Types 0–4 count as first-page or refresh loads; they restart paging and save the response
     * for the next cold start.
     */
    private static boolean isFirstOrRefreshType(int requestType) {
        return requestType == 0
                || requestType == 1
                || requestType == 3
                || requestType == 2
                || requestType == 4;
    }

    /**
     * The limit is checked before each add, so with a limit of 2, one stored id and incoming ids a
     * and b, only a is added. A limit of 0 or less adds nothing. Each item must have a non-null
     * tubeInfo; null or empty tube ids are skipped.
     */
    private void updateHistoryTubeIdList(List<DetailInfo> dataList, int historyLimitCount) {
        if (ObjectUtil.isEmpty(dataList)) {
            return;
        }
        for (DetailInfo detailInfo : dataList) {
            if (mHistoryTubeIdList.size() < historyLimitCount) {
                String tubeId = StringUtil.emptyIfNull(detailInfo.tubeInfo.tubeId);
                if (!TextUtils.isEmpty(tubeId)) {
                    mHistoryTubeIdList.add(tubeId);
                }
            }
        }
    }

    /**
     * Cancels the latest request and clears the loading flag so a later loadData can start.
     */
    @Override
    public void release() {
        super.release();
        if (mRequest != null) {
            mRequest.cancel();
        }
        mLoading.set(false);
    }
}
