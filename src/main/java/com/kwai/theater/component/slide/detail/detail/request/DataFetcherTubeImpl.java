/*
 * Loads pages of short-drama episodes for the vertical slide feed and merges them into the
 * inherited mTemplateList. loadData is the entry point: it picks a request type and tube id, which
 * the pull-up and pull-down checks may rewrite, and turns them into a page cursor of P_COUNT
 * episodes. It then serves that page from a single preloaded video, from TubeDataCacheManager, or
 * from a network request. Results reach handResult on mHandler, which merges them, caches them,
 * hides some exciting-clip episodes and notifies listeners. mLoading allows one load at a time and
 * is reset when a load finishes.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFetcherTubeImpl extends BaseDataFetcher {
    private static final String TAG = "DataFetcherTubeImpl";
    /**
     * Episodes per page; page cursors start at 1, so episodes 1–30 are page 1 and 31–60 are page
     * 2.
     */
    public static final int P_COUNT = 30;

    private Networking<TubeFeedRequest, DetailResultData> mRequest;
    private SlideHomeParam mDetailParam;
    private SlideLocalScene mSlideScene;
    /**
     * Tube id and request type for the next request. loadData seeds both, and isPullUpNoMoreData
     * or isPullDownNoMoreData may overwrite them before the page cursor is computed.
     */
    private String mRequestTubeId;
    private int mRequestType;
    /**
     * Ordered list of recommended tubes, used to step to the tube before or after the current one;
     * it stays null outside the EPISODE_SLIDE scene, which turns off that stepping.
     */
    private List<LoadMoreTubeInfo> mLoadMoreTubeList;
    /**
     * Collects the entries that filterExcitingModel takes out of mTemplateList.
     */
    private List<DetailInfo> mExcitingTemplateList = new ArrayList<>();
    /**
     * Set when a load starts and cleared on every finishing path, so a second loadData call made
     * while one is running returns at once.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);
    /**
     * Holds several tube ids for a request of type 8; it is filled only from the scene's next-tube
     * ids.
     */
    private List<String> mRequestTubeIds = new ArrayList<>();
    /**
     * Only the first network request sends the scene's jump source as its feed jump source;
     * createRequest clears this flag.
     */
    private boolean mIsFirstNetworkRequest = true;

    public DataFetcherTubeImpl(@NonNull SlideHomeParam detailParam, SlideLocalScene slideScene) {
        mDetailParam = detailParam;
        mSlideScene = slideScene;

        //短剧沉浸页则更新短剧信息
        mLoadMoreTubeList =
                "EPISODE_SLIDE".equals(slideScene.mSlideScene)
                        ? detailParam.mLoadMoreTubeList : null;
    }

    /**
     * 判断下拉是否没有更多数据，有数据时设置下拉的请求类型和短剧id
     */
    @Override
    public boolean isPullDownNoMoreData() {
        // No first entry means nothing to page back from, so pull-down reports no more data.
        DetailInfo data = DetailInfoHelper.getFirstTemplateFromCtTemplateList(mTemplateList);
        if (data == null) {
            return true;
        }

        // With a single entry, type 10 requests that entry's tube at the list's last page cursor
        // (see loadData), so the page around it gets loaded.
        if (mTemplateList.size() == 1) {
            //拉第一集的前一集
            mRequestType = 10;
            mRequestTubeId = data.tubeInfo.tubeId;
            return false;
        }

        int episode =
                TubeInfoHelper.getExcitingEpisodeNumber(DetailInfoHelper.getPhotoInfoEpisodeNumber(data),
                        data.tubeInfo);
        // An earlier episode of the same tube exists, so the type set by loadData (6) is kept and
        // the previous page is requested.
        if (episode > 1) {
            //当前短剧还有前一集内容
            return false;
        }

        if (ConfigManagerSingle.Companion.getInstance().enableRecommend()
                && mLoadMoreTubeList != null) {
            //优先拉推荐列表的短剧前一部
            int findTubeIndex = -1;
            for (int i = 0; i < mLoadMoreTubeList.size(); i++) {
                if (data.tubeInfo.tubeId.equals(mLoadMoreTubeList.get(i).tubeId)) {
                    findTubeIndex = i;
                    break;
                }
            }
            // Index 0 means the current tube is first in the recommended list (and -1 means it
            // isn't listed), so only a positive index has a previous tube. Type 7 later loads that
            // tube's last page.
            if (findTubeIndex > 0) {
                mRequestType = 7;
                mRequestTubeId = mLoadMoreTubeList.get(findTubeIndex - 1).tubeId;
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 判断上拉是否没有更多数据，有数据时设置上拉的请求类型和短剧id
     */
    @Override
    public boolean isPullUpNoMoreData() {
        DetailInfo data = DetailInfoHelper.getLastTemplateFromCtTemplateList(mTemplateList);
        if (data == null) {
            return true;
        }
        int episode = DetailInfoHelper.getPhotoInfoEpisodeNumber(data);
        int excitingEpisode = TubeInfoHelper.getExcitingEpisodeNumber(episode, data.tubeInfo);
        // A total of 0 means the total is unknown; in the single-entry branch that still allows
        // another page of the same tube.
        int excitingTotalEpisode = data.tubeInfo != null ? data.tubeInfo.totalEpisodeCount : 0;
        if (mTemplateList.size() == 1) {
            // Here the raw episode number is compared with the total, while the multi-entry check
            // below uses the exciting-adjusted number.
            if (excitingTotalEpisode <= 0 || episode < excitingTotalEpisode) {
                //说明当前可能是最新一集，拉取当前短剧后一集即可
                mRequestType = 9;
                // Falls back to the tube id from the launch parameters when the entry has no
                // tubeInfo.
                mRequestTubeId = data.tubeInfo != null ? data.tubeInfo.tubeId : mDetailParam.mTubeId;
                return false;
            } else if (SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)
                    && !CollectionUtils.isEmpty(mSlideScene.tubeIdsForNextTube)) {
                //后续联播短剧不为空，直接请求后续联播短剧
                mRequestType = 8;
                // The list is replaced, not appended to, so ids from an earlier pull-up don't
                // carry over; loadData sends the whole list because the type is 8.
                mRequestTubeIds.clear();
                mRequestTubeIds.addAll(mSlideScene.tubeIdsForNextTube);
                mRequestTubeId = mSlideScene.tubeIdsForNextTube.get(0);
                return false;
            } else {
                if (ConfigManagerSingle.Companion.getInstance().enableRecommend()
                        && mLoadMoreTubeList != null) {
                    //优先拉推荐列表的短剧后一部
                    int findTubeIndex = -1;
                    for (int i = 0; i < mLoadMoreTubeList.size(); i++) {
                        if (data.tubeInfo.tubeId.equals(mLoadMoreTubeList.get(i).tubeId)) {
                            findTubeIndex = i;
                            break;
                        }
                    }
                    // The current tube must be listed and must not be last, so the next index
                    // stays in range; for example, index 2 in a list of 3 reports no more data.
                    if (findTubeIndex >= 0 && findTubeIndex < mLoadMoreTubeList.size() - 1) {
                        mRequestType = 8;
                        mRequestTubeId = mLoadMoreTubeList.get(findTubeIndex + 1).tubeId;
                        return false;
                    }
                    return true;
                } else {
                    return true;
                }
            }
        }
        // More episodes remain in this tube, so the type set by loadData (5) is kept and the next
        // page is requested.
        if (excitingEpisode < excitingTotalEpisode) {
            return false;
        }
        if (SdkConfigManager.getBooleanConfig(ConfigList.playedRecoDetailsExp)
                && !CollectionUtils.isEmpty(mSlideScene.tubeIdsForNextTube)) {
            //看完当前短剧,判断跨短剧推荐能力
            mRequestType = 8;
            mRequestTubeIds.clear();
            mRequestTubeIds.addAll(mSlideScene.tubeIdsForNextTube);
            mRequestTubeId = mSlideScene.tubeIdsForNextTube.get(0);
            return false;
        }
        if (ConfigManagerSingle.Companion.getInstance().enableRecommend()
                && mLoadMoreTubeList != null) {
            //优先拉推荐列表的下一部
            int findTubeIndex = -1;
            for (int i = 0; i < mLoadMoreTubeList.size(); i++) {
                if (data.tubeInfo.tubeId.equals(mLoadMoreTubeList.get(i).tubeId)) {
                    findTubeIndex = i;
                    break;
                }
            }
            if (findTubeIndex >= 0 && findTubeIndex < mLoadMoreTubeList.size() - 1) {
                mRequestType = 8;
                mRequestTubeId = mLoadMoreTubeList.get(findTubeIndex + 1).tubeId;
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void loadData(final boolean isRefresh, final boolean isSilent, final int requestType) {
        // Ignores the call while another load is running; the flag is set before any work so that
        // a nested call also returns.
        if (mLoading.get()) {
            return;
        }
        mLoading.set(true);

        // These defaults hold unless the pull checks below overwrite them, which is why the switch
        // reads mRequestType and not the requestType argument.
        mRequestType = requestType;
        mRequestTubeId = mDetailParam.mTubeId;

        // Called with 5, isPullUpNoMoreData can change the type to 9 or 8 and pick another tube;
        // the switch then computes the page for that new type.
        if (requestType == 5
                && isPullUpNoMoreData()) {
            // The error is posted, not raised directly, so listeners are always notified on the
            // handler's thread, as the network callbacks are.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode,
                            ErrorCode.ERROR_NO_MORE_CONTENT.msg);
                    mLoading.set(false);
                }
            });
            return;
        }

        // Unlike pull-up, a pull-down with nothing more only clears the flag and notifies no one.
        if (mRequestType == 6
                && isPullDownNoMoreData()) {

            mLoading.set(false);
            return;
        }

        int pcursor = 0;

        switch (mRequestType) {
            case 0:
                // For the first load the page comes from the first episode shown (see
                // getFirstShowEpisodeNumPcursor).
                pcursor = getFirstShowEpisodeNumPcursor(mDetailParam);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
                pcursor = 1;
                break;
            case 5: //请求最新一集的后一集
                DetailInfo lastItemData =
                        DetailInfoHelper.getLastTemplateFromCtTemplateList(mTemplateList);
                mRequestTubeId = DetailInfoHelper.getTubeId(lastItemData);
                // The page after the last one already held, ignoring ad entries.
                pcursor = DetailInfoHelper.getLastPcursorWithOutAd(mTemplateList, P_COUNT) + 1;
                break;
            case 6://请求第一集的前一集
                DetailInfo firstItemData =
                        DetailInfoHelper.getFirstTemplateFromCtTemplateList(mTemplateList);
                mRequestTubeId = DetailInfoHelper.getTubeId(firstItemData);
                // The page before the first one held; on page 1 this gives 0 and the check below
                // reports no more content.
                pcursor = DetailInfoHelper.getFirstPcursorWithOutAd(mTemplateList, P_COUNT) - 1;
                break;
            case 7://请求推荐短剧列表中的短剧最后一页
                for (LoadMoreTubeInfo item : mLoadMoreTubeList) {
                    if (item.tubeId.equals(mRequestTubeId)) {
                        // Last page of the recommended tube: 61 episodes gives (61 - 1) / 30 + 1 =
                        // 3. If the tube is not in the list, the cursor stays 0 and the request
                        // ends with no more content.
                        pcursor = (item.totalEpisodeCount - 1) / P_COUNT + 1;
                        break;
                    }
                }
                break;
            case 9:
                int lastPcursor = DetailInfoHelper.getLastPcursorWithOutAd(mTemplateList, P_COUNT);
                pcursor = lastPcursor;
                // With one entry outside page 1 whose episode begins a page, the cursor is moved
                // back one page. For example, episode 31 on page 2 gives 31 % 30 == 1, so page 1
                // is requested.
                if (mTemplateList.size() == 1 && lastPcursor != 1) {
                    int firstEpisode = DetailInfoHelper.getPhotoInfoEpisodeNumber(mTemplateList.get(0));
                    int pcursorCal = firstEpisode % P_COUNT == 1 ? lastPcursor - 1 : lastPcursor;
                    pcursor = pcursorCal;
                }
                break;
            case 10:
                pcursor = DetailInfoHelper.getLastPcursorWithOutAd(mTemplateList, P_COUNT);
                break;
        }
        // Any cursor below 1, from page arithmetic or an unmatched case, ends the load with a
        // no-more-content error.
        if (pcursor < 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode,
                            ErrorCode.ERROR_NO_MORE_CONTENT.msg);
                    mLoading.set(false);
                }
            });
            return;
        }
        final int finalRequestPcursor = pcursor;
        Logger.d(TAG, "loadData tubeId=" + mRequestTubeId + " pcursor=" + finalRequestPcursor + " firstShowEpisodeNum=" + mDetailParam.mFirstShowEpisodeNum + " requestType=" + requestType);

        // A positive jump source in the launch parameters wins; otherwise one is derived from the
        // click source.
        if (mDetailParam.mJumpSource > 0) {
            mSlideScene.setJumpSource(mDetailParam.mJumpSource);
        } else {
            mSlideScene.setJumpSource(FeedJumpSource.formJumpSource(mDetailParam.mClickSource));
        }


        // Only the first load may use the preloaded single video; on success nothing more is
        // fetched for this call.
        if (requestType == 0) {
            if (handleCacheData(finalRequestPcursor)) {
                return;
            }
        }

        //缓存优先
        final DetailResultData cacheData = TubeDataCacheManager.getInstance().getCacheData(mRequestTubeId, finalRequestPcursor);
        // The page cache is skipped when the user arrived from a notification, so that path always
        // goes to the network.
        if (cacheData != null && ObjectUtil.isNotEmpty(cacheData.getCtAdTemplateList())
                && !mDetailParam.mFromNotification) {
            Logger.i(TAG, "内流使用缓存数据 tubeId=" + mRequestTubeId + " pcursor=" + finalRequestPcursor);
            // Cached data still goes through handResult on the handler, so merging and
            // notification work as for network data; loadFromCache stops ad-success reports.
            mHandler.post(new SafeRunnable() {
                @Override
                public void doTask() {
                    handResult(finalRequestPcursor, isRefresh, mRequestType, cacheData, true);
                }
            });
            return;
        }

        // Listeners are told about a start only on the network path; the page count is the cursor
        // minus one.
        notifyStartLoading(isRefresh, isSilent, mRequestType, getPageCount(finalRequestPcursor));

        final TubeParam requestParam = TubeParam.obtain()
                .setFeedJumpSource(mIsFirstNetworkRequest ? mSlideScene.jumpSource : FeedJumpSource.FEED_PAGE.value)
                .setJumpSource(mSlideScene.jumpSource)
                .setPcount(P_COUNT)
                .setLaunchType(ActivityContext.getInstance().getLaunchType())
                .setPcursor(finalRequestPcursor);

        // A type-8 request with collected ids sends the whole id list; every other request sends
        // one tube id.
        if (!CollectionUtils.isEmpty(mRequestTubeIds) && mRequestType == 8) {
            requestParam.setTubeIds(mRequestTubeIds);
        } else {
            requestParam.setTubeId(mRequestTubeId);
        }
        // Sends a watch episode number: the first-shown episode for the first load, or the first
        // held entry's episode for types 9 and 10.
        if (mRequestType == 0) {
            requestParam.setWatchEpisodeNum(mDetailParam.mFirstShowEpisodeNum);
        } else if (mRequestType == 9
                || mRequestType == 10) {
            if (mTemplateList.size() > 0) {
                DetailInfo result = mTemplateList.get(0);
                requestParam.setWatchEpisodeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(result));
            }
        }

        mRequest = new Networking<TubeFeedRequest, DetailResultData>() {
            @NonNull
            @Override
            public TubeFeedRequest createRequest() {
                // Clears the first-request flag when the request is built, so later requests
                // switch to FEED_PAGE.
                mIsFirstNetworkRequest = false;
                return new TubeFeedRequest(requestParam, mDetailParam.mPlayletExtParams);
            }

            @NonNull
            @Override
            public DetailResultData parseData(String result) throws JSONException {
                JSONObject json = new JSONObject(result);
                // The parsed result is bound to this fetcher's slide scene.
                DetailResultData resultData = new DetailResultData(mSlideScene);
                resultData.parseJson(json);
                return resultData;
            }

        };
        mRequest.request(new RequestListenerAdapter<TubeFeedRequest, DetailResultData>() {
            @Override
            public void onError(@NonNull final TubeFeedRequest request, final int errorCode, final String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e(TAG, "内流数据加载失败 tubeId=" + mRequestTubeId + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                        notifyError(errorCode, errorMsg);
                        mLoading.set(false);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final TubeFeedRequest request, @NonNull final DetailResultData resultData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page from the server counts as no more content, not as success.
                        if (ObjectUtil.isEmpty(resultData.getCtAdTemplateList())) {
                            Logger.w(TAG, "内流服务端返回空数据 tubeId=" + mRequestTubeId + " pcursor=" + finalRequestPcursor);
                            notifyError(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode, ErrorCode.ERROR_NO_MORE_CONTENT.msg);
                            mLoading.set(false);
                            return;
                        }
                        handResult(finalRequestPcursor, isRefresh, mRequestType, resultData, false);
                    }
                });
            }
        });
        // The ad load-start report is sent after the request is dispatched, on every network load.
        reportRequestStart();
    }

    /**
     * 处理请求结果，合并到当前列表并写入缓存
     */
    private void handResult(int pcursor, boolean isRefresh, int requestType, DetailResultData resultData, boolean loadFromCache) {
        List<DetailInfo> dataList = resultData.getCtAdTemplateList();
        // Reports the page size, then marks each item with this scene; ad-success reports are sent
        // only for network pages, so cached pages are not counted twice.
        reportResponeFeedNum(dataList.size());
        for (DetailInfo detailInfo : dataList) {
            detailInfo.mSlideLocalScene = mSlideScene;
            if (!loadFromCache) {
                if (DetailInfoHelper.isFeedAd(detailInfo) || DetailInfoHelper.isTubeAd(detailInfo)) {
                    reportRequestSuccess(detailInfo);
                }
            }
        }
        // A refresh clears the held list first, so the new page becomes the whole list.
        if (isRefresh) {
            mTemplateList.clear();
        }
        // For types 9 and 10, if the new page is from the same tube as the held first entry, the
        // matching episode in the page is swapped for the held entry, keeping the new ad config.
        // The held list is then cleared, so the page below replaces it instead of duplicating that
        // episode.
        if (requestType == 10 || requestType == 9) {
            DetailInfo listInfo = DetailInfoHelper.getFirstTemplateFromCtTemplateList(mTemplateList);
            DetailInfo firstCtTemplate =
                    DetailInfoHelper.getFirstTemplateFromCtTemplateList(dataList);
            if (checkSameTube(firstCtTemplate, listInfo)) {
                for (int i = 0; i <= dataList.size() - 1; i++) {
                    if (checkSameEpisode(dataList.get(i), listInfo)) {
                        listInfo.adLoadConfig = (dataList.get(i)).adLoadConfig;
                        dataList.set(i, listInfo);
                        mTemplateList.clear();
                        break;
                    }
                }
            }
        }
        DetailInfo firstTemplateData =
                DetailInfoHelper.getFirstTemplateFromCtTemplateList(dataList);
        // The cache key page is derived from the first item of the result, while the cache lookup
        // in loadData uses the requested cursor.
        int pcursorWithAdTemplate =
                DetailInfoHelper.getPcursorWithAdTemplate(firstTemplateData, P_COUNT);
        if (requestType == 0 && firstTemplateData != null) {
            // When no first-shown episode was supplied, the server's watchEpisodeNum from the
            // first item's tube info is used.
            if (mDetailParam.mFirstShowEpisodeNum <= 0) {
                mDetailParam.mFirstShowEpisodeNum =
                        DetailInfoHelper.getTubeInfo(firstTemplateData).watchEpisodeNum;
                Logger.i(TAG, "firstShowEpisodeNum 使用服务端兜底值: watchEpisodeNum=" + mDetailParam.mFirstShowEpisodeNum);
            }
        }

        // Types 5 and 8 load forward and append; every other type prepends, as when loading an
        // earlier page or tube.
        if (ObjectUtil.isEmpty(mTemplateList)) {
            mTemplateList.addAll(dataList);
        } else {
            if (requestType == 5 || requestType == 8) {
                mTemplateList.addAll(dataList);
            } else {
                mTemplateList.addAll(0, dataList);
            }
        }


        TubeDataCacheManager.getInstance().addCacheData(mRequestTubeId, pcursorWithAdTemplate, resultData);

        if (ObjectUtil.isNotEmpty(resultData.getCtAdTemplateList())) {
            mSlidePageData.adBlockConfig = resultData.adBlockConfig;
            mSlidePageData.feedAdGapConfig = resultData.feedAdGapConfig;
        }
        // Runs after the merge, so the check covers newly added entries too.
        filterExcitingModel();
        Logger.i(TAG, "内流数据加载成功 tubeId=" + mRequestTubeId + " count=" + resultData.getCtAdTemplateList().size() + " pcursor=" + pcursor + " requestType=" + requestType + " isFromCache=" + loadFromCache);

        // The flag is cleared only after listeners are notified, so a load started from a listener
        // callback is ignored.
        notifyFinishLoading(isRefresh, getPageCount(pcursor), requestType, false, resultData.getCtAdTemplateList());
        mLoading.set(false);
    }

    /**
     * Uses a preloaded single video as the whole first page when it belongs to the requested tube.
     * Notification launches skip it, as they skip the page cache. Returns true once it has
     * notified listeners and cleared the flag.
     */
    private boolean handleCacheData(int pcursor) {
        if (mDetailParam.mFromNotification) {
            return false;
        }
        DetailInfo detailInfo = VideoCacheManager.getInstance().get();
        if (detailInfo == null || !StringUtil.isEquals(mRequestTubeId, DetailInfoHelper.getTubeId(detailInfo))) {
            return false;
        }
        detailInfo.mSlideLocalScene = mSlideScene;
        // Gives the preloaded entry a page cursor, so later page calculations over mTemplateList
        // can read it.
        detailInfo.photoInfo.tubeEpisode.pcursor = DetailInfoHelper.getPcursorWithAdTemplate(detailInfo, P_COUNT);
        mTemplateList.add(detailInfo);

        // The preloaded video is taken once; clearing it keeps a later first load from reusing it.
        VideoCacheManager.getInstance().clear();
        filterExcitingModel();
        List<DetailInfo> dataList = new ArrayList<>();
        dataList.add(detailInfo);
        notifyFinishLoading(false, getPageCount(pcursor), 0, true, dataList);
        mLoading.set(false);
        return true;
    }

    private boolean checkSameEpisode(DetailInfo item1, DetailInfo item2) {
        // Any missing episode data counts as not equal.
        if (item1 == null || item2 == null || item1.photoInfo == null || item2.photoInfo == null || item1.photoInfo.tubeEpisode == null || item2.photoInfo.tubeEpisode == null) {
            return false;
        }
        return item1.photoInfo.tubeEpisode.episodeNumber == item2.photoInfo.tubeEpisode.episodeNumber;
    }

    private boolean checkSameTube(DetailInfo item1, DetailInfo item2) {
        if (item1 == null || item2 == null || item1.photoInfo == null || item2.photoInfo == null || item1.photoInfo.tubeEpisode == null || item2.photoInfo.tubeEpisode == null) {
            return false;
        }
        return TextUtils.equals(item1.photoInfo.tubeEpisode.tubeId, item2.photoInfo.tubeEpisode.tubeId);
    }

    private void filterExcitingModel() {
        if (CollectionUtils.isEmpty(mDetailParam.excitingClipsList)) {
            return;
        }

        boolean isNotExcitingModelTooManyFriend = true;
        // If the first-shown episode is itself one of the exciting clips, nothing is hidden.
        for (TubeExcitingClipsModel excitingClipsModel : mDetailParam.excitingClipsList) {
            if (excitingClipsModel.episodeNumber == mDetailParam.mFirstShowEpisodeNum) {
                isNotExcitingModelTooManyFriend = false;
                break;
            }
        }
        if (!isNotExcitingModelTooManyFriend) {
            return;
        }
        // Removes entries from the launched tube that TubeInfoHelper marks as exciting episodes;
        // they are collected first so the list isn't changed while it is scanned.
        for (int i = 0; i < mTemplateList.size(); i++) {
            int episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(mTemplateList.get(i));
            if (Objects.equals(DetailInfoHelper.getTubeId(mTemplateList.get(i)), mDetailParam.mTubeId) && TubeInfoHelper.isExcitingEpisode(episodeNumber, DetailInfoHelper.getTubeInfo(mTemplateList.get(i)))) {
                mExcitingTemplateList.add(mTemplateList.get(i));
            }
        }

        for (int i = 0; i < mExcitingTemplateList.size(); i++) {

            mTemplateList.remove(mExcitingTemplateList.get(i));
        }
    }


    @Override
    public void release() {
        super.release();
        // Cancels any running request and clears the flag, so a later loadData can run.
        if (mRequest != null) {
            mRequest.cancel();
        }
        mLoading.set(false);
    }

    /**
     * Number of pages in a tube: 61 episodes gives 3, and 0 episodes gives (-1) / 30 + 1 = 1
     * because Java's integer division truncates toward zero.
     */
    public static int getEpisodePCount(TubeInfo tubeInfo) {
        //内流带p页的情况，pcursor是从1开始的
        return (tubeInfo.totalEpisodeCount - 1) / P_COUNT + 1;
    }

    private int getFirstShowEpisodeNumPcursor(SlideHomeParam detail) {
        int episode = detail.mFirstShowEpisodeNum;
        int firstPcursor = detail.mFirstPcursor;

        //指定了首次加载的分页
        if (firstPcursor > 0) {
            return firstPcursor;
        }
        //看的是特权集
        if (!CollectionUtils.isEmpty(detail.excitingClipsList)) {
            // An episode matching a clip is mapped to that clip's linked episode; there is no
            // break, so a later matching clip can map it again.
            for (TubeExcitingClipsModel excitingClipsModel : detail.excitingClipsList) {
                if (excitingClipsModel.episodeNumber == episode) {
                    episode = excitingClipsModel.linkEpisodeNumber;
                }
            }
        }
        // Episode 31 gives page 2 and episode 30 gives page 1; episode 0 gives (-1) / 30 + 1 = 1.
        if (episode >= 0) {
            return (episode - 1) / P_COUNT + 1;
        } else {
            return 1;
        }
    }

    /**
     * Pages before the given one: cursor 3 gives 2, and cursors 0 or 1 give 0.
     */
    private int getPageCount(int pcursor) {
        return Math.max(pcursor - 1, 0);
    }

    private void reportRequestStart() {
        ComponentsManager.get(SlideFeedAdComponent.class).reportAdLoadStart("EPISODE_SLIDE", "");
    }

    private void reportRequestSuccess(DetailInfo detailInfo) {
        ComponentsManager.get(SlideFeedAdComponent.class).reportAdLoadSuccess("EPISODE_SLIDE", detailInfo);
    }

    private void reportResponeFeedNum(int feedNum) {
        ComponentsManager.get(SlideFeedAdComponent.class).reportResponeFeedNum("EPISODE_SLIDE", feedNum);
    }


    @Override
    public void replaceData(@NonNull List<DetailInfo> datas) {
        super.replaceData(datas);
    }
}
