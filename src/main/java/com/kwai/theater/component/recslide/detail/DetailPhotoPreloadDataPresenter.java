/*
 * Fetches, on bind, the last-watched and next-to-watch episode details of the current tube and
 * stores them in the VideoCacheManager singleton, where other detail presenters read them by tube
 * id. preload() skips the request when the cache already holds valid data for both episodes.
 * Otherwise it builds a Networking object whose request carries the tube id and the current
 * episode number, and on success it writes the first returned preload entry back into the cache.
 * The Networking field is shared between preload() and onUnbind(), which cancels and clears it
 * when the page is unbound.
 */
package com.kwai.theater.component.recslide.detail;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.preload.TubePreloadInfo;
import com.kwai.theater.component.base.preload.TubePreloadRequest;
import com.kwai.theater.component.base.preload.TubePreloadResultData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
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

public class DetailPhotoPreloadDataPresenter extends DetailBasePresenter {
    private static final String TAG = "DetailPhotoPreloadDataPresenter";
    private DetailInfo mCurAdTemplate;
    private Networking<TubePreloadRequest, TubePreloadResultData> mNetworking;
    private static final int P_COUNT = 30;

    private void preload() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreloadDataPresenter.class, "3")) {
            return;
        }
        final TubeInfo tubeInfo = mCurAdTemplate.tubeInfo;
        // The map and list are filled here and read later by createRequest and parseData through
        // the anonymous class, so they must hold the current tube before request() is called.
        final Map tubeInfos = new HashMap<>();
        tubeInfos.put(tubeInfo.tubeId, tubeInfo);
        final List tubeIds = new ArrayList<>();
        tubeIds.add(tubeInfo.tubeId);
        // Episode number of the current photo, sent as the watched episode number in the request.
        final int curEpisodeNum = CtPhotoInfoHelper.getTubeEpisodeNum(mCurAdTemplate.photoInfo);
        final VideoCacheManager.PreloadTubeData preloadData = VideoCacheManager.getInstance().getPreloadData(tubeInfo.tubeId);
        // lastWatch和nextWatch数据都有时可不进行预加载
        if (preloadData != null && DetailInfoHelper.isValidData(preloadData.mLastWatchDetailInfo)
                && DetailInfoHelper.isValidData(preloadData.mNextWatchDetailInfo)) {
            return;
        } else if (mNetworking != null) {
            mNetworking.cancel();
        } else {
            mNetworking = new Networking<TubePreloadRequest, TubePreloadResultData>() {
                @NonNull
                @Override
                public TubePreloadRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (TubePreloadRequest) result;
                    }
                    return new TubePreloadRequest(TubeParam.obtain()
                            .setTubeIdList(tubeIds).setPcount(P_COUNT).setFeedJumpSource(FeedJumpSource.REC_DRAW.value)
                            .setJumpSource(FeedJumpSource.REC_DRAW.value).setWatchEpisodeNum(curEpisodeNum));
                }

                @NonNull
                @Override
                public TubePreloadResultData parseData(String responseStr) throws JSONException {
                    Object result = PatchProxy.applyOneRefs(responseStr, this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (TubePreloadResultData) result;
                    }
                    final JSONObject json = new JSONObject(responseStr);
                    // The tube map built in preload() is handed to the result before parseJson
                    // reads the response.
                    final TubePreloadResultData resultData = new TubePreloadResultData(tubeInfos);
                    resultData.parseJson(json);
                    return resultData;
                }
            };
            mNetworking.request(new RequestListenerAdapter<TubePreloadRequest, TubePreloadResultData>() {
                @Override
                public void onSuccess(@NonNull TubePreloadRequest request, @NonNull TubePreloadResultData result) {
                    if (PatchProxy.applyVoidTwoRefs(request, result, this, getClass(), "1")) {
                        return;
                    }

                    final List<TubePreloadInfo> tubePreloadInfos = result.tubePreloadInfos;
                    // An empty result list leaves the cache unchanged.
                    if (ObjectUtil.isEmpty(tubePreloadInfos)) {
                        return;
                    }
                    // Only the first entry is used, which matches the single tube id sent in the
                    // request.
                    final DetailInfo tubeLastWatchDetail = tubePreloadInfos.get(0).lastWatch;
                    final DetailInfo tubeNextWatchDetail = tubePreloadInfos.get(0).nextWatch;

                    // The cache is written when at least one episode is valid; for example, a
                    // valid lastWatch with an invalid nextWatch still updates the entry, and both
                    // objects are passed as returned.
                    if (DetailInfoHelper.isValidData(tubeLastWatchDetail) || DetailInfoHelper.isValidData(tubeNextWatchDetail)) {
                        VideoCacheManager.getInstance().updateData(tubeInfo.tubeId,
                                tubeLastWatchDetail, tubeNextWatchDetail);
                    }
                }
            });
        }

    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreloadDataPresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCurAdTemplate = mCallerContext.mAdTemplate;
        preload();
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreloadDataPresenter.class, "2")) {
            return;
        }
        super.onUnbind();
        // Cancelling and nulling here lets the next bind create a new Networking object and issue
        // a fresh request.
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
    }
}
