/*
 * Loads the recommended slide feed page by page, one request at a time. loadData resets or
 * advances the shared page counters by load type and sends a DrawRequest with the cursor, page and
 * seen tube ids. RecSlideLoadCallback posts the outcome to the main handler, where OnSuccessTask
 * calls handleLoadResult or OnErrorTask rolls the counters back; either task clears isLoading.
 * Pages are appended to the inherited data list, or replace it on refresh.
 */
package com.kwai.theater.component.recslide.request;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.feedAd.FeedAdView;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.DetailManager;
import com.kwai.theater.component.base.home.loader.BaseHomeLoader;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class RecSlideDataLoader extends BaseHomeLoader {

    public final SlideHomeParam slideHomeParam;

    public NetworkRequest2<DrawRequest, DrawResultData> request;

    public DrawResultData resultData;

    public SlideLocalScene slideLocalScene;

    public int loadMoreTimes;

    /**
     * pageNum and nextPcursor start at 1 and are reset, raised and lowered together.
     */
    public int pageNum = 1;

    public int nextPcursor = 1;

    /**
     * True from loadData until a result, error, no-more report, blocked exit or release clears it;
     * loadData ignores calls while it is set.
     */
    public final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * True only when the current request advanced the counters, so one failure undoes exactly one
     * advance.
     */
    private boolean pageAdvanced;

    public boolean hasMore = true;

    /**
     * A set, so repeated tube ids are stored once; its size is the count checked against the
     * server's limit.
     */
    public final Set<String> historyTubeIds = new HashSet<>();

    /**
     * Reports NO_MORE_DATA through the main handler for a load-more when hasMore is false; the
     * counters were not advanced, so no rollback runs.
     */
    class NoMoreDataRunnable implements Runnable {
        NoMoreDataRunnable() {
        }

        @Override
        public void run() {
            RecSlideDataLoader recSlideDataLoader = RecSlideDataLoader.this;
            NetworkErrorCode networkErrorCode = NetworkErrorCode.NO_MORE_DATA;
            recSlideDataLoader.onLoadError(networkErrorCode.errorCode, networkErrorCode.errorMsg);
            RecSlideDataLoader.this.isLoading.set(false);
        }
    }

    public RecSlideDataLoader(@NonNull SlideHomeParam slideHomeParam, SlideLocalScene slideLocalScene) {
        this.slideHomeParam = slideHomeParam;
        this.slideLocalScene = slideLocalScene;
    }

    public static void notifyLoadError(RecSlideDataLoader loader, int errorCode, String errorMsg) {
        loader.rollBackPage();
        loader.onLoadError(errorCode, errorMsg);
    }

    public static AtomicBoolean getLoading(RecSlideDataLoader loader) {
        return loader.isLoading;
    }

    public static Set<String> getHistoryTubeIds(RecSlideDataLoader loader) {
        return loader.historyTubeIds;
    }

    public static int getPageNum(RecSlideDataLoader loader) {
        return loader.pageNum;
    }

    public static void notifyDataLoaded(RecSlideDataLoader loader, boolean isRefresh, int loadType, DrawResultData drawResultData) {
        loader.handleLoadResult(isRefresh, loadType, drawResultData);
    }

    public static Handler getSuccessHandler(RecSlideDataLoader loader) {
        return loader.mainHandler;
    }

    public static void notifyRequestError(RecSlideDataLoader loader, int errorCode, String errorMsg) {
        loader.rollBackPage();
        loader.onLoadError(errorCode, errorMsg);
    }

    /**
     * Example: a load-more moved page 2 to 3 and failed, so all three counters drop by one and the
     * flag clears, making a second call a no-op.
     */
    private void rollBackPage() {
        if (this.pageAdvanced) {
            this.pageAdvanced = false;
            this.nextPcursor--;
            this.loadMoreTimes--;
            this.pageNum--;
        }
    }

    public static Handler getErrorHandler(RecSlideDataLoader loader) {
        return loader.mainHandler;
    }

    // Remembers up to limit tube ids so the server can skip them in later requests
    public final void addHistoryTubeIds(List<DetailInfo> list, int limit) {
        // The size check runs before each add, so with limit 3 and 2 ids stored, only one more
        // distinct id fits; a limit of 0 or less adds nothing.
        if (!CollectionUtils3.isEmpty(list)) {
            for (DetailInfo detailInfo : list) {
                if (this.historyTubeIds.size() < limit) {
                    String tubeId = StringUtils2.valueOf(detailInfo.tubeInfo.tubeId);
                    if (!TextUtils.isEmpty(tubeId)) {
                        this.historyTubeIds.add(tubeId);
                    }
                }
            }
        }
    }

    public final void reportFeedAdEvent() {
        ComponentManager.getComponent(FeedAdView.class).reportAdEvent("REC_SLIDE", "");
    }

    public final void handleAdItem(DetailInfo detailInfo) {
        ComponentManager.getComponent(FeedAdView.class).onAdItemLoaded("REC_SLIDE", detailInfo);
    }

    public final void reportPageSize(int size) {
        ComponentManager.getComponent(FeedAdView.class).onPageError("REC_SLIDE", size);
    }

    @Override
    public boolean isNoMore() {
        return !this.hasMore;
    }

    @Override
    public void loadData(final boolean isRefresh, final boolean fromUser, final int loadType) {
        // A call made while a request is pending is dropped without any callback.
        if (this.isLoading.get()) {
            return;
        }
        // Set before the early exits, so each exit below must clear it itself or through the
        // posted runnable.
        this.isLoading.set(true);
        if (loadType == 5 && isNoMore()) {
            this.mainHandler.post(new NoMoreDataRunnable());
            return;
        }
        // A blocked load-more ends quietly: no callback, counters unchanged.
        if (loadType == 6 && isLoadMoreBlocked()) {
            this.isLoading.set(false);
            return;
        }
        // Clears a flag left true by an earlier successful load-more; otherwise a failed refresh
        // would roll the counters back.
        this.pageAdvanced = false;
        // Types 0 to 4 restart at page 1; types 5, 6 and 8 advance one page; any other type
        // re-requests the current page. Example: counters 3, 3, 2 become 4, 4, 3 on a type 5 call.
        switch (loadType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.nextPcursor = 1;
                this.loadMoreTimes = 0;
                this.pageNum = 1;
                break;
            case 5:
            case 6:
            case 8:
                this.nextPcursor++;
                this.loadMoreTimes++;
                this.pageNum++;
                this.pageAdvanced = true;
                break;
            default:
                break;
        }
        Logger2.info("DataFetcherRecSlideImpl", "loadData nextPcursor: " + this.nextPcursor);
        onLoadStart(isRefresh, fromUser, loadType, this.loadMoreTimes);
        // The same ad parameter object goes into the request body and into the parsed result.
        final RecAdParam recAdParam = RecAdParam.obtain().setPageId(100026909L).setSubPageId(100140020L).setPosId(184337L);
        final int pcursor = this.nextPcursor;
        (this.request = new NetworkRequest2<DrawRequest, DrawResultData>() {
            @Override
            @NonNull
            public DrawRequest createRequest() {
                // The history set is copied into a new list, so ids added later do not change this
                // request's body.
                TubeParam tubeParam = TubeParam.create().setPcursor(pcursor).setPage(RecSlideDataLoader.this.pageNum).setJumpSource(FeedJumpSource.REC_DRAW_SELF.value).setLifecycleState(LifecycleManager.getInstance().getCurrentState()).setRequestType(2).setHistoryTubeIds(new ArrayList<>(RecSlideDataLoader.this.historyTubeIds));
                return new DrawRequest(tubeParam, recAdParam);
            }

            @Override
            @NonNull
            public DrawResultData parseData(String str) throws JSONException {
                JSONObject jSONObject = new JSONObject(str);
                DrawResultData drawResultData = new DrawResultData(recAdParam, RecSlideDataLoader.this.slideLocalScene);
                drawResultData.parseJson(jSONObject);
                return drawResultData;
            }
        }).execute(new RecSlideLoadCallback(this, isRefresh, loadType));
        reportFeedAdEvent();
    }

    @Override
    public void release() {
        super.release();
        NetworkRequest2<DrawRequest, DrawResultData> networkRequest2 = this.request;
        if (networkRequest2 != null) {
            networkRequest2.cancel();
        }
        // Clearing isLoading lets a later loadData start after release.
        this.isLoading.set(false);
    }

    public final void handleLoadResult(boolean isRefresh, int loadType, DrawResultData drawResultData) {
        List<DetailInfo> list = drawResultData.drawDetailList;
        // A null or empty page stores hasMore and reports NO_MORE_DATA; the list, history and
        // counters stay as they are, even on a refresh.
        if (CollectionUtils3.isEmpty(list)) {
            this.hasMore = drawResultData.hasMore;
            NetworkErrorCode networkErrorCode = NetworkErrorCode.NO_MORE_DATA;
            onLoadError(networkErrorCode.errorCode, networkErrorCode.errorMsg);
            return;
        }
        reportPageSize(list.size());
        for (DetailInfo detailInfo : list) {
            detailInfo.mSlideLocalScene = this.slideLocalScene;
            if (DetailInfoHelper.isAd(detailInfo) || DetailInfoHelper.isInsertedAd(detailInfo)) {
                handleAdItem(detailInfo);
            }
        }
        // On refresh, the old list and the DetailManager contents are cleared before appending, so
        // the new page replaces them.
        if (isRefresh) {
            this.dataList.clear();
            DetailManager.getInstance().clear();
        }
        this.hasMore = drawResultData.hasMore;
        this.dataList.addAll(list);
        addHistoryTubeIds(list, drawResultData.historyLimitCount);
        this.resultData = drawResultData;
        if (CollectionUtils3.isNotEmpty(drawResultData.drawDetailList)) {
            this.loaderConfig.adBlockConfig = drawResultData.adBlockConfig;
        }
        onLoadSuccess(isRefresh, this.loadMoreTimes, loadType, false, list);
    }
}
