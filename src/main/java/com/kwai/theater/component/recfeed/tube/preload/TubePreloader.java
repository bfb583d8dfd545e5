/*
 * Preloads detail info for recommended-feed tubes that lack a valid cached entry. preloadTubes
 * filters the input against DetailManager, cancels any previous preload and sends one request with
 * the remaining tube ids. On success, each valid last-watch detail that comes back is stored in
 * DetailManager. The request is kept in a static field, so each new request replaces the one held
 * before.
 */
package com.kwai.theater.component.recfeed.tube.preload;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.detail.DetailManager;
import com.kwai.theater.component.base.preload.TubeEpisodePreloadInfo;
import com.kwai.theater.component.base.preload.TubePreloadRequest;
import com.kwai.theater.component.base.preload.TubePreloadResultData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TubePreloader {
    /**
     * Shared by all calls; it is reassigned for each request that is sent and is not cleared when
     * a request finishes.
     */
    public static NetworkRequest2<TubePreloadRequest, TubePreloadResultData> tubePreloadTask;

    public static void preloadTubes(List<TubeInfo> tubeInfoList) {
        // Null or empty input does nothing.
        if (CollectionUtils3.isEmpty(tubeInfoList)) {
            return;
        }
        final List<String> tubeIds = new ArrayList<>();
        final Map<String, TubeInfo> tubeInfoMap = new HashMap<>();
        final DetailManager detailManager = DetailManager.getInstance();
        for (TubeInfo tubeInfo : tubeInfoList) {
            String tubeId = tubeInfo.tubeId;
            DetailManager.DetailEntry detailEntry = detailManager.getEntry(tubeId);
            // A tube is requested when it has no cache entry or its cached detail fails the
            // validity check. For example, of three tubes where one has a valid entry, two ids are
            // sent.
            if (detailEntry == null || !DetailInfoHelper.isDetailValid(detailEntry.detailInfo)) {
                tubeIds.add(tubeId);
                tubeInfoMap.put(tubeId, tubeInfo);
            }
        }
        // When every tube already has valid detail, no request is sent and the previous preload is
        // not cancelled.
        if (tubeIds.isEmpty()) {
            return;
        }
        // The earlier task is cancelled before the field is overwritten, so no reference to it is
        // lost while it may still be running.
        if (tubePreloadTask != null) {
            tubePreloadTask.cancel();
        }
        tubePreloadTask =
                new NetworkRequest2<TubePreloadRequest, TubePreloadResultData>() {
                    @NonNull
                    @Override
                    public TubePreloadRequest createRequest() {
                        // The page size is fixed at 30, and both the source type and the scene
                        // type use the REC_FEED jump source value.
                        return new TubePreloadRequest(
                                TubeParam.obtain()
                                        .setTubeIdList(tubeIds)
                                        .setPageSize(30)
                                        .setSourceType(FeedJumpSource.REC_FEED.value)
                                        .setSceneType(FeedJumpSource.REC_FEED.value));
                    }

                    @NonNull
                    @Override
                    public TubePreloadResultData parseResponse(String responseString)
                            throws JSONException {
                        // A malformed body throws JSONException here, before any result object is
                        // built.
                        JSONObject object = new JSONObject(responseString);
                        TubePreloadResultData resultData = new TubePreloadResultData(tubeInfoMap);
                        resultData.parseJson(object);
                        return resultData;
                    }
                };
        tubePreloadTask.request(
                new NetworkCallback<TubePreloadRequest, TubePreloadResultData>() {
                    @Override
                    public void onSuccess(
                            @NonNull TubePreloadRequest request,
                            @NonNull TubePreloadResultData result) {
                        List<TubeEpisodePreloadInfo> tubePreloadInfos = result.tubePreloadInfos;
                        // A null or empty result list writes nothing.
                        if (CollectionUtils3.isEmpty(tubePreloadInfos)) {
                            return;
                        }
                        for (TubeEpisodePreloadInfo preloadInfo : tubePreloadInfos) {
                            DetailInfo detailInfo = preloadInfo.lastWatchInfo;
                            // Only valid details are written back, each keyed by the tube id from
                            // its returned preload info.
                            if (DetailInfoHelper.isDetailValid(detailInfo)) {
                                DetailManager.getInstance().updateDetail(
                                        preloadInfo.tubeInfo.tubeId, detailInfo, null);
                            }
                        }
                    }
                });
    }
}
