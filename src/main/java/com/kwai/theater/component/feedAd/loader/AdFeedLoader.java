/*
 * Loads a single feed ad through one of two network paths and reports the outcome to the listener
 * on the UI thread. requestAd first cancels stored requests, then uses the requestKwaiAd flag to
 * choose a path. The tube feed-ad path wraps the first returned ad into an AdResultData. The union
 * path builds a scene from the union position id and passes the parsed data through when it has
 * templates. Both paths turn an empty result into ERROR_DATA_EMPTY through their own onError, so a
 * completed request reaches either onSuccess or onError. The two fields keep the latest request of
 * each kind so that cancelRequest can reach them.
 */
package com.kwai.theater.component.feedAd.loader;

import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest;
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdFeedLoader {
    /**
     * Latest request of each kind. Each new request of that kind replaces it, and nothing clears
     * it on completion.
     */
    @Nullable
    private Networking<TubeFeedAdRequest, TubeFeedAdResponse> mKwaiRequest;
    @Nullable
    private Networking<AdRequest, AdResultData> mUnionRequest;

    /**
     * The request carries the tube and tube-ad params, and the body is parsed as JSON into a
     * TubeFeedAdResponse. The networking object is stored before request() so that a later
     * cancelRequest can reach it.
     */
    private void requestKwaiAd(AdRequestParam param, AdRequestListener<AdResultData> listener) {
        Networking<TubeFeedAdRequest, TubeFeedAdResponse> networking = new Networking<TubeFeedAdRequest, TubeFeedAdResponse>() {
            @NotNull
            @Override
            public TubeFeedAdRequest createRequest() {
                return new TubeFeedAdRequest(param.tubeParam, param.tubeAdParam);
            }

            @NotNull
            @Override
            public TubeFeedAdResponse parseData(@NotNull String dataBody) throws JSONException {
                // These Intrinsics checks throw at once if a value declared non-null arrives as
                // null.
                Intrinsics.checkNotNullParameter(dataBody, "dataBody");
                JSONObject json = new JSONObject(dataBody);
                TubeFeedAdResponse response = new TubeFeedAdResponse();
                response.parseJson(json);
                return response;
            }
        };
        mKwaiRequest = networking;
        Intrinsics.checkNotNull(networking);
        networking.request(new RequestListenerAdapter<TubeFeedAdRequest, TubeFeedAdResponse>() {
            @Override
            public void onError(@NotNull TubeFeedAdRequest request, int errorCode, @NotNull String errorMsg) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                // The adapter's own handling runs first. The listener is then posted to the UI
                // thread, so callers always receive errors there.
                super.onError(request, errorCode, errorMsg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull TubeFeedAdRequest request, @NotNull TubeFeedAdResponse response) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(response, "response");
                super.onSuccess(request, response);
                AdResultData adResultData = null;
                Intrinsics.checkNotNullExpressionValue(response.mAdInfoList, "response.mAdInfoList");
                // Only index 0 is used; with two ads in mAdInfoList, the second is dropped. llsid
                // is copied from the response, and adType is set to 2.
                if (!response.mAdInfoList.isEmpty()) {
                    KwaiAdInfo kwaiAdInfo = response.mAdInfoList.get(0);
                    adResultData = new AdResultData();
                    adResultData.llsid = response.llsid;
                    adResultData.setKwaiAdInfo(kwaiAdInfo);
                    adResultData.adType = 2;
                }
                if (adResultData != null) {
                    // A final copy is needed because the anonymous runnable can capture only
                    // effectively final locals, and adResultData is reassigned above.
                    final AdResultData finalAdResultData = adResultData;
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            listener.onSuccess(finalAdResultData);
                        }
                    });
                } else {
                    int errorCode = ErrorCode.ERROR_DATA_EMPTY.errorCode;
                    String msg = ErrorCode.ERROR_DATA_EMPTY.msg;
                    Intrinsics.checkNotNullExpressionValue(msg, "ERROR_DATA_EMPTY.msg");
                    // An empty ad list goes through this listener's own onError, so the caller
                    // gets ERROR_DATA_EMPTY on the UI thread instead of a success.
                    onError(request, errorCode, msg);
                }
            }
        });
    }

    /**
     * The scene is built from the union position id with ad style 5. The same scene object feeds
     * both the request and the response parsing.
     */
    private void requestUnionAd(AdRequestParam param, AdRequestListener<AdResultData> listener) {
        final SceneImpl impl = new SceneImpl(param.unIonPosId);
        impl.setAdStyle(5);
        AdNetworking adNetworking = new AdNetworking(impl) {
            @NotNull
            @Override
            public AdRequest createRequest() {
                return new AdRequest(impl);
            }

            @NotNull
            @Override
            public AdResultData parseData(@NotNull String dataBody) throws JSONException {
                Intrinsics.checkNotNullParameter(dataBody, "dataBody");
                // Parsing is delegated to AdResultData, which receives the scene the request was
                // made with.
                AdResultData data = AdResultData.createFromResponseJson(dataBody, impl);
                Intrinsics.checkNotNullExpressionValue(data, "createFromResponseJson(dataBody, scene)");
                return data;
            }
        };
        mUnionRequest = adNetworking;
        Intrinsics.checkNotNull(adNetworking);
        adNetworking.request(new RequestListenerAdapter<AdRequest, AdResultData>() {
            @Override
            public void onError(@NotNull AdRequest request, int errorCode, @NotNull String errorMsg) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                super.onError(request, errorCode, errorMsg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NotNull AdRequest request, @NotNull AdResultData data) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(data, "adResultData");
                super.onSuccess(request, data);
                // A response whose template list ObjectUtil.isEmpty reports as empty is turned
                // into ERROR_DATA_EMPTY through onError, not delivered as success.
                if (ObjectUtil.isEmpty(data.getAdTemplateList())) {
                    int errorCode = ErrorCode.ERROR_DATA_EMPTY.errorCode;
                    String msg = ErrorCode.ERROR_DATA_EMPTY.msg;
                    Intrinsics.checkNotNullExpressionValue(msg, "ERROR_DATA_EMPTY.msg");
                    onError(request, errorCode, msg);
                } else {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            listener.onSuccess(data);
                        }
                    });
                }

            }
        });
    }

    /**
     * Cancels whichever stored requests are non-null; when neither has been created yet, it does
     * nothing.
     */
    public final void cancelRequest() {
        if (mKwaiRequest != null) {
            Intrinsics.checkNotNull(mKwaiRequest);
            mKwaiRequest.cancel();
        }
        if (mUnionRequest != null) {
            Intrinsics.checkNotNull(mUnionRequest);
            mUnionRequest.cancel();
        }
    }

    /**
     * Cancelling first lets a new call supersede the previous one of either kind. The flag then
     * picks the path, and false, the default, takes the union path.
     */
    public final void requestAd(@NotNull AdRequestParam requestParam, @NotNull AdRequestListener<AdResultData> listener) {
        Intrinsics.checkNotNullParameter(requestParam, "requestParam");
        Intrinsics.checkNotNullParameter(listener, "listener");
        cancelRequest();
        if (requestParam.requestKwaiAd) {
            requestKwaiAd(requestParam, listener);
        } else {
            requestUnionAd(requestParam, listener);
        }
    }
}
