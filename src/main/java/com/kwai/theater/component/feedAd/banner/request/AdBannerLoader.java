/*
 * Loads one banner ad from either of two backends and hands the result to an AdRequestListener on
 * the UI thread. requestAdBanner first cancels any request objects still held. It then takes one
 * of two paths. The Kwai path sends an AdBannerRequest for a tube id and wraps the first returned
 * ad in a new AdResultData. The union path sends a scene-based AdRequest whose parsed response is
 * already an AdResultData. Both paths share mStartTimeStamp to time the call, report start,
 * success (with cost and ecpm) or failure through KCLogReporter, and turn an empty ad list into an
 * ERROR_DATA_EMPTY error.
 */
package com.kwai.theater.component.feedAd.banner.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerLoader {
    /**
     * Held so cancelRequest can reach it; each Kwai request replaces it, and nothing resets it to
     * null.
     */
    @Nullable
    private Networking<AdBannerRequest, AdBannerResponse> mKwaiRequest;
    /**
     * Union-path counterpart of mKwaiRequest, replaced by each union request.
     */
    @Nullable
    private Networking<AdRequest, AdResultData> mUnionRequest;
    /**
     * Set just before either request is sent and read in its onSuccess to compute costTime; both
     * paths write it, so a later request overwrites the start time of an earlier one.
     */
    private long mStartTimeStamp;

    private void requestKwaiAdBanner(final String tubeId, final AdRequestListener listener) {
        mKwaiRequest = new Networking<AdBannerRequest, AdBannerResponse>() {
            @Override
            @NonNull
            public AdBannerRequest createRequest() {
                // The request carries only the tube id passed to requestAdBanner.
                return new AdBannerRequest(tubeId);
            }

            @Override
            @NonNull
            public AdBannerResponse parseData(final String data) throws JSONException {
                // Malformed JSON makes the JSONException propagate out of parseData.
                final JSONObject jsonObject = new JSONObject(data);
                final AdBannerResponse adBannerResponse = new AdBannerResponse();
                adBannerResponse.parseJson(jsonObject);
                return adBannerResponse;
            }
        };

        KCLogReporter.reportBannerRequestStart(2, tubeId);
        mStartTimeStamp = System.currentTimeMillis();
        mKwaiRequest.request(new RequestListenerAdapter<AdBannerRequest, AdBannerResponse>() {
            @Override
            public void onError(final @NonNull AdBannerRequest request, final int errorCode, final String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                // The listener is called from a runnable posted to the UI thread, while the
                // failure report runs right away on the current thread.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onError(errorCode, errorMsg);
                    }
                });

                KCLogReporter.reportBannerRequestFailed(2, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(final @NonNull AdBannerRequest request, final @NonNull AdBannerResponse response) {
                super.onSuccess(request, response);

                final long costTime = System.currentTimeMillis() - mStartTimeStamp;
                AdResultData resultData = null;
                // A response with three ads yields an AdResultData holding mAdInfoList.get(0) with
                // the response llsid and adType 2; an empty list leaves resultData null.
                if (!response.mAdInfoList.isEmpty()) {
                    // 只返回第一个广告
                    final KwaiAdInfo kwaiAdInfo = response.mAdInfoList.get(0);
                    resultData = new AdResultData();
                    resultData.llsid = response.llsid;
                    resultData.setKwaiAdInfo(kwaiAdInfo);
                    resultData.adType = 2;
                }
                if (resultData != null) {
                    final AdResultData finalAdResultData = resultData;
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            listener.onSuccess(finalAdResultData);
                        }
                    });
                    final long creativeId = AdInfo2Helper.getCreativeId(resultData.getKwaiAdInfo());
                    // Creative id and ecpm are read from the same KwaiAdInfo that was handed to
                    // the listener.
                    KCLogReporter.reportBannerRequestSuccess(2, costTime, resultData.llsid, creativeId, resultData.getKwaiAdInfo().adBaseInfo.ecpm);
                } else {
                    final ErrorCode error = ErrorCode.ERROR_DATA_EMPTY;
                    // Calls this adapter's own onError, so an empty response reaches
                    // listener.onError and is also reported as a failure with ERROR_DATA_EMPTY's
                    // code and message.
                    onError(request, error.errorCode, error.msg);
                }
            }
        });
    }

    private void requestUnionAdBanner(final AdRequestListener listener) {
        // The scene, built with a fixed id and ad style 5, is captured by both createRequest and
        // parseData, so the request and the parsing use the same object.
        SceneImpl scene = new SceneImpl(10914000052L);
        scene.setAdStyle(5);
        mUnionRequest = new AdNetworking(scene) {

            @Override
            @NonNull
            public AdRequest createRequest() {
                return new AdRequest(scene);
            }

            @Override
            @NonNull
            public AdResultData parseData(final String data) throws JSONException {
                return AdResultData.createFromResponseJson(data, scene);
            }
        };

        // The union path has no tube id, so the start report gets an empty string.
        KCLogReporter.reportBannerRequestStart(1, "");
        mStartTimeStamp = System.currentTimeMillis();
        mUnionRequest.request(new RequestListenerAdapter<AdRequest, AdResultData>() {
            @Override
            public void onError(final @NonNull AdRequest request, final int errorCode, final String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        listener.onError(errorCode, errorMsg);
                    }
                });

                KCLogReporter.reportBannerRequestFailed(1, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(final @NonNull AdRequest request, final @NonNull AdResultData adResultData) {
                super.onSuccess(request, adResultData);
                final long costTime = System.currentTimeMillis() - mStartTimeStamp;
                // A response with no ad templates is handled like a failed request, as on the Kwai
                // path.
                if (ObjectUtil.isEmpty(adResultData.getAdTemplateList())) {
                    final ErrorCode error = ErrorCode.ERROR_DATA_EMPTY;
                    onError(request, error.errorCode, error.msg);
                } else {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The whole AdResultData is forwarded, possibly with several
                            // templates, while the success report uses only the first template's
                            // creative id and mBidEcpm.
                            listener.onSuccess(adResultData);
                        }
                    });
                    final long creativeId = AdTemplateHelper.getCreativeId(adResultData.getFirstAdTemplate());
                    KCLogReporter.reportBannerRequestSuccess(1, costTime, adResultData.llsid, creativeId, adResultData.getFirstAdTemplate().mBidEcpm);
                }
            }
        });
    }

    /**
     * Cancels whichever request objects are still held; with none started it does nothing.
     */
    public void cancelRequest() {
        if (mKwaiRequest != null) {
            mKwaiRequest.cancel();
        }
        if (mUnionRequest != null) {
            mUnionRequest.cancel();
        }
    }

    /**
     * @param isKwai true 请求快手广告、否则 请求聚合广告
     */
    public void requestAdBanner(final boolean isKwai,
                                final String tubeId,
                                final AdRequestListener listener) {
        // Calling cancel on the previous request objects first means a new call does not leave an
        // earlier banner request of either kind running unchecked.
        this.cancelRequest();
        if (isKwai) {
            requestKwaiAdBanner(tubeId, listener);
        } else {
            requestUnionAdBanner(listener);
        }
    }
}
