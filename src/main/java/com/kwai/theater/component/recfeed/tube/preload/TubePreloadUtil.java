/*
 * Fetches last-watched episode details for a batch of tubes and stores them in VideoCacheManager,
 * so that opening a tube can start from cached data. Tubes whose cache entry already holds valid
 * last-watch detail are filtered out first. The remaining ids go into one request sent through a
 * single static Networking instance, and any request still held there is cancelled before the new
 * one starts. The anonymous Networking builds the request from the collected ids and parses the
 * response against the id-to-TubeInfo map. The success listener then writes each valid last-watch
 * result back into the cache under its tube id.
 */
package com.kwai.theater.component.recfeed.tube.preload;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.preload.TubePreloadInfo;
import com.kwai.theater.component.base.preload.TubePreloadRequest;
import com.kwai.theater.component.base.preload.TubePreloadResultData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TubePreloadUtil {
    /**
     * Page count sent with every preload request through setPcount.
     */
    private static final int P_COUNT = 30;
    /**
     * Shared by all calls: it holds the latest request so that the next preload call can cancel
     * it.
     */
    private static Networking<TubePreloadRequest, TubePreloadResultData> mNetworking;

    public static void preload(List<TubeInfo> list) {
        // When the patch proxy reports the call as handled, the method returns without doing its
        // own work. The same guard opens every method below.
        if (PatchProxy.applyVoidOneRefs(list, null, TubePreloadUtil.class, "1")) {
            return;
        }
        // An empty list needs no request.
        if (ObjectUtil.isEmpty(list)) {
            return;
        }
        // The list keeps the request order, and the map lets parsing link results back to their
        // TubeInfo. A duplicate id is listed twice, but the map keeps only its last TubeInfo.
        final List<String> tubeIdList = new ArrayList<>();
        final Map<String, TubeInfo> tubeInfoMap = new HashMap<>();
        VideoCacheManager cacheManager = VideoCacheManager.getInstance();
        for (TubeInfo tubeInfo : list) {
            String tubeId = tubeInfo.tubeId;
            VideoCacheManager.PreloadTubeData preloadData = cacheManager.getPreloadData(tubeId);
            // Skips tubes that are already cached with valid detail. For example, if one of three
            // tubes is cached, only the other two ids are requested.
            if (preloadData != null && DetailInfoHelper.isValidData(preloadData.mLastWatchDetailInfo)) {
                continue;
            }
            tubeIdList.add(tubeId);
            tubeInfoMap.put(tubeId, tubeInfo);
        }

        // When every tube is cached, the method returns here, before the cancel below, so a
        // previous request is left running.
        if (tubeIdList.isEmpty()) {
            return;
        }

        // Only one preload is kept in flight: the older request is cancelled before it is
        // replaced.
        if (mNetworking != null) {
            mNetworking.cancel();
        }

        mNetworking = new Networking<TubePreloadRequest, TubePreloadResultData>() {
            @NonNull
            @Override
            public TubePreloadRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (TubePreloadRequest) result;
                }
                // Uses the tubeIdList captured from this call, and tags the request with REC_FEED
                // as both the feed and the jump source.
                return new TubePreloadRequest(
                        TubeParam.obtain()
                                .setTubeIdList(tubeIdList)
                                .setPcount(P_COUNT)
                                .setFeedJumpSource(FeedJumpSource.REC_FEED.value)
                                .setJumpSource(FeedJumpSource.REC_FEED.value));
            }

            @NonNull
            @Override
            public TubePreloadResultData parseData(String response) throws JSONException {
                Object result = PatchProxy.applyOneRefs(response, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (TubePreloadResultData) result;
                }
                // org.json throws JSONException when the response is not a JSON object.
                JSONObject jsonObject = new JSONObject(response);
                // The result is built with the requested-tube map, so parsing has the TubeInfo of
                // each requested id.
                TubePreloadResultData resultData = new TubePreloadResultData(tubeInfoMap);
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };
        mNetworking.request(
                new RequestListenerAdapter<TubePreloadRequest, TubePreloadResultData>() {
                    @Override
                    public void onSuccess(
                            @NonNull TubePreloadRequest request,
                            @NonNull TubePreloadResultData response) {
                        if (PatchProxy.applyVoidTwoRefs(
                                request,
                                response,
                                this,
                                getClass(),
                                "1")) {
                            return;
                        }
                        // An empty or missing result list leaves the cache unchanged.
                        List<TubePreloadInfo> tubePreloadInfos = response.tubePreloadInfos;
                        if (ObjectUtil.isEmpty(tubePreloadInfos)) {
                            return;
                        }
                        for (TubePreloadInfo tubePreloadInfo : tubePreloadInfos) {
                            DetailInfo lastWatch = tubePreloadInfo.lastWatch;
                            // Only last-watch detail that passes the same validity check used for
                            // filtering is written, keyed by the tube id of the result.
                            if (DetailInfoHelper.isValidData(lastWatch)) {
                                VideoCacheManager.getInstance()
                                        .updateData(
                                                tubePreloadInfo.tubeInfo.tubeId, lastWatch, null);
                            }
                        }
                    }
                });
    }
}
