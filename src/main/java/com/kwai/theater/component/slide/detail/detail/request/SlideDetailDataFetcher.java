/*
 * Loads pages of 30 episodes of a tube for a sliding detail view and merges them into the
 * inherited dataList. loadData picks a load type and page cursor, then serves the page from
 * DetailManager's current item, from DetailRequestManager's cache, or from a network request whose
 * callback posts results back to handler. Cached and network results end in handleLoadedData,
 * which merges the episodes, caches the response, drops watched episodes and calls loadPage. The
 * loading flag lets one load run at a time, and each exit path clears it, either directly or from
 * a task posted to handler.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.feedAd.FeedAdView;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.DetailManager;
import com.kwai.theater.component.base.home.loader.BaseHomeLoader;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdConfigSet;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideDetailDataFetcher extends BaseHomeLoader {
    public final SlideHomeParam param;
    public final List<LoadMoreTubeInfo> loadMoreTubes;
    public final SlideLocalScene localScene;
    /**
     * Collects the watched episodes found by removeWatchedEpisodes before they are removed from
     * dataList.
     */
    public final List<DetailInfo> duplicateInfos = new ArrayList();
    /**
     * Kept so release can cancel the request that is still in flight.
     */
    public NetworkRequest2<DetailPageRequest, DetailResultData> request;
    /**
     * Set when loadData starts a load and cleared when it finishes; while it is set, further
     * loadData calls return without doing anything.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Type of the load in progress. tryLoadNext and tryLoadPrevious may overwrite the type passed
     * to loadData, and handleLoadedData uses this value to decide where new episodes go.
     */
    public int loadType;
    /**
     * Tube whose page is requested and under which the response is cached. It is reset to the
     * param's tube at the start of each loadData.
     */
    public String currentTubeId;
    /**
     * Filled only when the next load targets the recommended tubes of localScene; the request then
     * sends this list instead of a single tube id.
     */
    public List<String> nextTubeIds = new ArrayList();
    /**
     * True until the first request is built; after that, requests send the feed-page jump source
     * instead of the local scene's.
     */
    public boolean useJumpSource = true;

    public SlideDetailDataFetcher(@NonNull SlideHomeParam param, SlideLocalScene localScene) {
        this.param = param;
        this.localScene = localScene;
        this.loadMoreTubes = param.mLoadMoreTubeList;
    }

    /**
     * Number of 30-episode pages, rounded up: 61 episodes give 60 / 30 + 1 = 3, while 60 episodes
     * give 59 / 30 + 1 = 2.
     */
    public static int getPageCount(TubeInfo tubeInfo) {
        return ((tubeInfo.totalEpisodeCount - 1) / 30) + 1;
    }

    /**
     * True only when both items carry a tube episode and their tube ids match; any missing link
     * gives false.
     */
    public final boolean isSameTube(DetailInfo detailInfo, DetailInfo otherDetailInfo) {
        PhotoInfo photoInfo;
        PhotoInfo otherPhotoInfo;
        return (detailInfo == null || otherDetailInfo == null || (photoInfo = detailInfo.photoInfo) == null || (otherPhotoInfo = otherDetailInfo.photoInfo) == null || photoInfo.tubeEpisode == null || otherPhotoInfo.tubeEpisode == null || !TextUtils.equals(photoInfo.tubeEpisode.tubeId, otherPhotoInfo.tubeEpisode.tubeId)) ? false : true;
    }

    /**
     * Drops episodes of the param's tube that are already watched, unless the first episode to
     * show is one of the exciting clips, in which case the list is left whole. Matches are
     * gathered first and removed in a second loop so that no index shifts during the scan.
     */
    public final void removeWatchedEpisodes() {
        boolean showFromStart = true;
        if (!CollectionUtils.isEmpty(this.param.excitingClipsList)) {
            for (TubeExcitingClipsModel tubeExcitingClipsModel : this.param.excitingClipsList) {
                if (tubeExcitingClipsModel.episodeNumber == this.param.mFirstShowEpisodeNum) {
                    showFromStart = false;
                    break;
                }
            }
        }
        if (showFromStart) {
            for (int i = 0; i < this.dataList.size(); i++) {
                int episodeNumber = DetailInfoHelper.getEpisodeNumber(this.dataList.get(i));
                if (Objects.equals(DetailInfoHelper.getTubeId(this.dataList.get(i)), this.param.mTubeId) && TubeEpisodeHelper.isEpisodeWatched(episodeNumber, DetailInfoHelper.getPhotoTubeEpisode(this.dataList.get(i)))) {
                    this.duplicateInfos.add(this.dataList.get(i));
                }
            }
            for (int j = 0; j < this.duplicateInfos.size(); j++) {
                this.dataList.remove(this.duplicateInfos.get(j));
            }
        }
    }

    /**
     * Chooses the page to open with. A positive mFirstPcursor wins; otherwise the first episode to
     * show, replaced by its clip's linkEpisodeNumber when it is an exciting clip, is turned into a
     * page. Episode 31 gives (31 - 1) / 30 + 1 = 2. Episode 0 gives -1 / 30 + 1 = 1, because
     * integer division truncates toward zero. A negative episode gives 1.
     */
    public final int getFirstPage(SlideHomeParam param) {
        int type = param.mFirstShowEpisodeNum;
        int firstPcursor = param.mFirstPcursor;
        if (firstPcursor > 0) {
            return firstPcursor;
        }
        if (!CollectionUtils.isEmpty(param.excitingClipsList)) {
            for (TubeExcitingClipsModel model : param.excitingClipsList) {
                if (model.episodeNumber == type) {
                    // The loop does not stop at a match, so later clips are compared with the
                    // replaced number and the last match decides.
                    type = model.linkEpisodeNumber;
                }
            }
        }
        return type >= 0 ? ((type - 1) / 30) + 1 : 1;
    }

    /**
     * Cursor of the page before pcursor, never below 0: both 1 and 0 give 0.
     */
    public final int getPreviousPage(int pcursor) {
        return Math.max(pcursor - 1, 0);
    }

    /**
     * Merges one page of results into dataList and finishes the load. fromCache is true for
     * results taken from the request cache, so their ad slots are not added to the feed-ad
     * component again.
     */
    public final void handleLoadedData(final int pcursor, final boolean refresh, final int type, final DetailResultData detailResultData, boolean fromCache) {
        List<DetailInfo> ctAdTemplateList = detailResultData.getCtAdTemplateList();
        DetailInfo firstDetailInfo;
        // Passes the page size to the feed-ad component, then tags each item with this fetcher's
        // local scene.
        setFeedAdTotal(ctAdTemplateList.size());
        for (DetailInfo detail : ctAdTemplateList) {
            detail.mSlideLocalScene = this.localScene;
            if (!fromCache && (DetailInfoHelper.isAdSlot(detail) || DetailInfoHelper.isFeedAdSlot(detail))) {
                addFeedAd(detail);
            }
        }
        if (refresh) {
            this.dataList.clear();
        }
        // For types 9 and 10, when the loaded page belongs to the same tube as the list's first
        // item, the loaded copy of that episode is replaced by the existing object, which takes
        // the new adLoadConfig. The list is then cleared so the page replaces it whole. Without a
        // match the list is kept and the page is inserted at its front below.
        if (type == 10 || type == 9) {
            firstDetailInfo = DetailInfoHelper.getFirstDetail(this.dataList);
            if (isSameTube(DetailInfoHelper.getFirstDetail(ctAdTemplateList), firstDetailInfo)) {
                int index = 0;
                while (true) {
                    if (index > ctAdTemplateList.size() - 1) {
                        break;
                    }
                    DetailInfo detailInfo = ctAdTemplateList.get(index);
                    if (isSameEpisode(detailInfo, firstDetailInfo)) {
                        firstDetailInfo.adLoadConfig = detailInfo.adLoadConfig;
                        ctAdTemplateList.set(index, firstDetailInfo);
                        this.dataList.clear();
                        break;
                    }
                    index++;
                }
            }
        }
        DetailInfo firstLoadedDetail = DetailInfoHelper.getFirstDetail(ctAdTemplateList);
        // The cache key for this response comes from the first loaded item, not from the requested
        // pcursor.
        int nextPcursor = DetailInfoHelper.getNextPcursor(firstLoadedDetail, 30);
        // A first load with no known starting episode adopts the tube's watchEpisodeNum from the
        // loaded data.
        if (type == 0 && firstLoadedDetail != null) {
            SlideHomeParam slideHomeParam = this.param;
            if (slideHomeParam.mFirstShowEpisodeNum <= 0) {
                slideHomeParam.mFirstShowEpisodeNum = DetailInfoHelper.getPhotoTubeEpisode(firstLoadedDetail).watchEpisodeNum;
            }
        }
        // An empty list takes the page as it is. Types 5 and 8 append after the current episodes;
        // every other type inserts the page at the front.
        if (CollectionUtils3.isEmpty(this.dataList)) {
            this.dataList.addAll(ctAdTemplateList);
        } else if (type != 5 && type != 8) {
            this.dataList.addAll(0, ctAdTemplateList);
        } else {
            this.dataList.addAll(ctAdTemplateList);
        }
        DetailRequestManager.getInstance().put(this.currentTubeId, nextPcursor, detailResultData);
        // Ad block and gap settings are replaced only by a non-empty response, so an empty page
        // keeps the previous ones.
        if (CollectionUtils3.isNotEmpty(detailResultData.getCtAdTemplateList())) {
            AdConfigSet adConfigSet = this.adConfigSet;
            adConfigSet.adBlockConfig = detailResultData.adBlockConfig;
            adConfigSet.feedAdGapConfig = detailResultData.feedAdGapConfig;
        }
        // dataList is filtered before loadPage is called, and the loading flag is cleared only
        // after loadPage returns.
        removeWatchedEpisodes();
        loadPage(refresh, getPreviousPage(pcursor), type, false, detailResultData.getCtAdTemplateList());
        this.loading.set(false);
    }

    /**
     * Serves a first load from the detail that DetailManager currently holds, without a network
     * request. It returns false when the view was opened from a notification or when that detail
     * belongs to a tube other than currentTubeId. Otherwise the detail gets its next-page cursor,
     * is added to dataList, is cleared from DetailManager so it is used once, and is passed to
     * loadPage as a cached type 0 load.
     */
    public final boolean tryLoadFromCache(int pcursor) {
        if (this.param.mFromNotification) {
            return false;
        }
        DetailInfo detailInfo = DetailManager.getInstance().getCurrentDetail();
        if (detailInfo == null || !StringUtils2.isEqual(this.currentTubeId, DetailInfoHelper.getTubeId(detailInfo))) {
            return false;
        }
        detailInfo.mSlideLocalScene = this.localScene;
        detailInfo.photoInfo.tubeEpisode.pcursor = DetailInfoHelper.getNextPcursor(detailInfo, 30);
        this.dataList.add(detailInfo);
        DetailManager.getInstance().clear();
        removeWatchedEpisodes();
        List<DetailInfo> arrayList = new ArrayList<>();
        arrayList.add(detailInfo);
        loadPage(false, getPreviousPage(pcursor), 0, true, arrayList);
        this.loading.set(false);
        return true;
    }

    /**
     * These three helpers each forward to the FeedAdView component under the EPISODE_SLIDE key.
     */
    public final void clearFeedAdCache() {
        ComponentManager.getComponent(FeedAdView.class).reportAdEvent("EPISODE_SLIDE", "");
    }

    public final void addFeedAd(DetailInfo detailInfo) {
        ComponentManager.getComponent(FeedAdView.class).updateDetail("EPISODE_SLIDE", detailInfo);
    }

    public final void setFeedAdTotal(int count) {
        ComponentManager.getComponent(FeedAdView.class).onPageError("EPISODE_SLIDE", count);
    }

    @Override
    public void setDataList(@NonNull List<DetailInfo> dataList) {
        super.setDataList(dataList);
    }

    /**
     * Decides whether a type 6 load can go ahead: true means there is nothing earlier to load, and
     * false means loadType and currentTubeId now describe the load. A single-item list switches to
     * type 10 for the same tube, and a first episode past index 1 keeps type 6. Otherwise, when
     * the app config is enabled and the tube has a predecessor in loadMoreTubes, type 7 targets
     * that previous tube; the first entry has no predecessor.
     */
    @Override
    public boolean tryLoadPrevious() {
        DetailInfo first = DetailInfoHelper.getFirstDetail(this.dataList);
        if (first == null) {
            return true;
        }
        if (this.dataList.size() == 1) {
            this.loadType = 10;
            this.currentTubeId = first.tubeInfo.tubeId;
            return false;
        }
        if (TubeEpisodeHelper.getCurrentEpisodeIndex(DetailInfoHelper.getEpisodeNumber(first), first.tubeInfo) > 1) {
            return false;
        }
        if (AppConfig.instance.get().isEnabled()) {
            if (this.loadMoreTubes != null) {
                int position = -1;
                int index = 0;
                while (true) {
                    if (index >= this.loadMoreTubes.size()) {
                        break;
                    }
                    if (first.tubeInfo.tubeId.equals(this.loadMoreTubes.get(index).tubeId)) {
                        position = index;
                        break;
                    }
                    index++;
                }
                if (position > 0) {
                    this.loadType = 7;
                    this.currentTubeId = this.loadMoreTubes.get(position - 1).tubeId;
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Counterpart for type 5 loads, where true means there is nothing further to load. A
     * single-item list switches to type 9, and an episode index below totalEpisodeCount keeps type
     * 5 for the same tube. At the last episode, type 8 targets the recommended tubeIdsForNextTube
     * when that experiment config is on. Otherwise it targets the next entry of loadMoreTubes, if
     * the app config is enabled and the tube is not the last entry.
     */
    @Override
    public boolean tryLoadNext() {
        DetailInfo lastDetailInfo = DetailInfoHelper.getLastDetail(this.dataList);
        if (lastDetailInfo == null) {
            return true;
        }
        if (this.dataList.size() == 1) {
            this.loadType = 9;
            this.currentTubeId = lastDetailInfo.tubeInfo.tubeId;
            return false;
        }
        if (TubeEpisodeHelper.getCurrentEpisodeIndex(DetailInfoHelper.getEpisodeNumber(lastDetailInfo), lastDetailInfo.tubeInfo) < lastDetailInfo.tubeInfo.totalEpisodeCount) {
            return false;
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp) && !CollectionUtils.isEmpty(this.localScene.tubeIdsForNextTube)) {
            this.loadType = 8;
            this.nextTubeIds.clear();
            this.nextTubeIds.addAll(this.localScene.tubeIdsForNextTube);
            this.currentTubeId = this.localScene.tubeIdsForNextTube.get(0);
            return false;
        }
        if (!AppConfig.instance.get().isEnabled()) {
            return true;
        }
        if (this.loadMoreTubes != null) {
            int position = -1;
            int index = 0;
            while (true) {
                if (index >= this.loadMoreTubes.size()) {
                    break;
                }
                if (lastDetailInfo.tubeInfo.tubeId.equals(this.loadMoreTubes.get(index).tubeId)) {
                    position = index;
                    break;
                }
                index++;
            }
            if (position >= 0 && position < this.loadMoreTubes.size() - 1) {
                this.loadType = 8;
                this.currentTubeId = this.loadMoreTubes.get(position + 1).tubeId;
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void loadData(final boolean refresh, boolean fromCache, int type) {
        // Starts a load of the given type unless one is already running.
        if (this.loading.get()) {
            return;
        }
        this.loading.set(true);
        this.loadType = type;
        this.currentTubeId = this.param.mTubeId;
        // With type 5, tryLoadNext may change loadType and currentTubeId. When it reports nothing
        // to load, the failure and the flag reset are posted to handler, just like a network
        // error.
        if (type == 5 && tryLoadNext()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SlideDetailDataFetcher.this.notifyLoadError(NetworkErrorCode.DEFAULT.code, NetworkErrorCode.DEFAULT.message);
                    SlideDetailDataFetcher.this.loading.set(false);
                }
            });
            return;
        }
        // A type 6 load with nothing earlier ends quietly, and no error is reported.
        if (this.loadType == 6 && tryLoadPrevious()) {
            this.loading.set(false);
            return;
        }
        // Pages hold 30 episodes; a cursor below 1 means nothing can be requested.
        int pcursor = 0;
        int currentType = this.loadType;
        // Maps the load type to a page cursor. Type 0 uses getFirstPage; types 1 to 4 and 8 start
        // at page 1; type 5 takes the page after the last loaded one; type 6 takes the page before
        // the first; types 9 and 10 take the last loaded page. Any other type leaves pcursor at 0
        // and fails the check below.
        if (currentType != 0) {
            if (currentType != 1 && currentType != 2 && currentType != 3 && currentType != 4 && currentType != 8) {
                if (currentType == 5) {
                    this.currentTubeId = DetailInfoHelper.getTubeId(DetailInfoHelper.getLastDetail(this.dataList));
                    pcursor = DetailInfoHelper.getLastPageIndex(this.dataList, 30) + 1;
                } else if (currentType == 6) {
                    this.currentTubeId = DetailInfoHelper.getTubeId(DetailInfoHelper.getFirstDetail(this.dataList));
                    pcursor = DetailInfoHelper.getFirstPcursor(this.dataList, 30) - 1;
                } else if (currentType == 7) {
                    // Type 7 opens the last page of the previous tube: 45 episodes give (45 - 1) /
                    // 30 + 1 = 2. If no entry matches currentTubeId, the cursor stays 0 and the
                    // load fails.
                    Iterator<LoadMoreTubeInfo> it = this.loadMoreTubes.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            LoadMoreTubeInfo loadMoreTubeInfo = it.next();
                            if (loadMoreTubeInfo.tubeId.equals(this.currentTubeId)) {
                                pcursor = ((loadMoreTubeInfo.totalEpisodeCount - 1) / 30) + 1;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else if (currentType == 9) {
                    int lastPage = DetailInfoHelper.getLastPageIndex(this.dataList, 30);
                    // A single item whose episode starts a page, such as episode 31 (31 % 30 ==
                    // 1), moves the cursor back one page from getLastPageIndex unless that index
                    // is 1.
                    if (this.dataList.size() == 1 && lastPage != 1 && DetailInfoHelper.getEpisodeNumber(this.dataList.get(0)) % 30 == 1) {
                        lastPage--;
                    }
                    pcursor = lastPage;
                } else if (currentType == 10) {
                    pcursor = DetailInfoHelper.getLastPageIndex(this.dataList, 30);
                }
            } else {
                pcursor = 1;
            }
        } else {
            pcursor = getFirstPage(this.param);
        }
        if (pcursor < 1) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    SlideDetailDataFetcher.this.notifyLoadError(NetworkErrorCode.DEFAULT.code, NetworkErrorCode.DEFAULT.message);
                    SlideDetailDataFetcher.this.loading.set(false);
                }
            });
            return;
        }
        Logger2.d("DataFetcherTubeImpl", "loadData pcursor= " + pcursor);
        SlideHomeParam slideHomeParam = this.param;
        // A positive explicit jump source wins; otherwise one is derived from the click source.
        int jumpSource = slideHomeParam.mJumpSource;
        if (jumpSource > 0) {
            this.localScene.setJumpSource(jumpSource);
        } else {
            this.localScene.setJumpSource(FeedJumpSource.formJumpSource(slideHomeParam.mClickSource));
        }
        // Only a type 0 load may reuse DetailManager's current detail.
        if (type == 0 && tryLoadFromCache(pcursor)) {
            return;
        }
        // A cached, non-empty page for this tube and cursor is replayed on handler as a cached
        // result, which skips the network; notification launches always fetch fresh. refresh and
        // the cursor are captured, while loadType is read when the task runs.
        final DetailResultData cached = DetailRequestManager.getInstance().getCached(this.currentTubeId, pcursor);
        final int cachedPcursor = pcursor;
        if (cached != null && CollectionUtils3.isNotEmpty(cached.getCtAdTemplateList()) && !this.param.mFromNotification) {
            this.handler.post(new TaskRunnable() {
                @Override
                public void doTask() {
                    SlideDetailDataFetcher.this.handleLoadedData(cachedPcursor, refresh, SlideDetailDataFetcher.this.loadType, cached, true);
                }
            });
            return;
        }
        // prepareLoad gets the previous page cursor, the same value that handleLoadedData later
        // passes to loadPage.
        prepareLoad(refresh, fromCache, this.loadType, getPreviousPage(pcursor));
        // useJumpSource is true only until the first request is built, so later requests report
        // the feed-page jump source. The local jump source is always sent.
        final TubeParam obtainParams = TubeParam.obtain().setJumpSource(this.useJumpSource ? this.localScene.jumpSource : FeedJumpSource.FEED_PAGE.value).setLocalJumpSource(this.localScene.jumpSource).setPageSize(30).setPageId(LifecycleManager.getInstance().getPageId()).setPcursor(pcursor);
        // A type 8 load with recommended tubes requests that list; every other load names the
        // single currentTubeId.
        if (!CollectionUtils.isEmpty(this.nextTubeIds) && this.loadType == 8) {
            obtainParams.setTubeIds(this.nextTubeIds);
        } else {
            obtainParams.setTubeId(this.currentTubeId);
        }
        // Type 0 asks for the first episode to show. Types 9 and 10 ask for the episode of the
        // list's first item, and send none when the list is empty.
        int requestType = this.loadType;
        if (requestType == 0) {
            obtainParams.setEpisodeNumber(this.param.mFirstShowEpisodeNum);
        } else if ((requestType == 9 || requestType == 10) && this.dataList.size() > 0) {
            obtainParams.setEpisodeNumber(DetailInfoHelper.getEpisodeNumber(this.dataList.get(0)));
        }
        NetworkRequest2<DetailPageRequest, DetailResultData> newRequest = new NetworkRequest2<DetailPageRequest, DetailResultData>() {
            @Override
            @NonNull
            public DetailPageRequest createRequest() {
                // Building the request switches all later requests to the feed-page jump source.
                SlideDetailDataFetcher.this.useJumpSource = false;
                return new DetailPageRequest(obtainParams);
            }

            @Override
            @NonNull
            public DetailResultData parseResponse(String str) throws JSONException {
                JSONObject jsonObject = new JSONObject(str);
                // The parsed result is bound to this fetcher's local scene.
                DetailResultData detailResultData = new DetailResultData(SlideDetailDataFetcher.this.localScene);
                detailResultData.parseJson(jsonObject);
                return detailResultData;
            }
        };
        // Stored before enqueue so release can cancel it; the callback carries pcursor and refresh
        // back to handleLoadedData.
        this.request = newRequest;
        newRequest.enqueue(new DetailLoadCallback(this, pcursor, refresh));
        clearFeedAdCache();
    }

    @Override
    public void release() {
        // Cancels any pending request and clears the loading flag so that a later loadData is not
        // ignored.
        super.release();
        NetworkRequest2<DetailPageRequest, DetailResultData> currentRequest = this.request;
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        this.loading.set(false);
    }

    /**
     * Compares only episode numbers, not tube ids; any missing photo info or tube episode gives
     * false.
     */
    public final boolean isSameEpisode(DetailInfo detailInfo, DetailInfo otherDetailInfo) {
        PhotoInfo photoInfo;
        PhotoInfo otherPhotoInfo;
        return (detailInfo == null || otherDetailInfo == null || (photoInfo = detailInfo.photoInfo) == null || (otherPhotoInfo = otherDetailInfo.photoInfo) == null || photoInfo.tubeEpisode == null || otherPhotoInfo.tubeEpisode == null || photoInfo.tubeEpisode.episodeNumber != otherPhotoInfo.tubeEpisode.episodeNumber) ? false : true;
    }
}
