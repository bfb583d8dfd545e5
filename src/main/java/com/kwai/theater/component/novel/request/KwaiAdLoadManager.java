/*
 * Requests one novel ad of a given type and delivers the outcome to an AdRequestListener on the UI
 * thread. loadKwaiAd builds an anonymous Networking that creates a KwaiAdRequest and parses the
 * response body into KwaiAdResultData, then starts it with a listener adapter. A network failure
 * and a parsed response with no first ad both end in onError, which logs and forwards the code and
 * message. A usable ad is converted with AdResultDataHelper before the listener's onSuccess is
 * called. The class keeps no state, so each call is an independent request.
 */
package com.kwai.theater.component.novel.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiAdLoadManager {
    private static final String TAG = "KSRewardLoadManager";

    /**
     * The outcome reaches adRequestListener only through Runnables handed to Utils.runOnUiThread.
     */
    public static void loadKwaiAd(final int adType, @NonNull final AdRequestListener<AdResultData> adRequestListener) {
        if (PatchProxy.applyVoidIntObject(KwaiAdLoadManager.class, "1", null, adType, adRequestListener)) {
            return;
        }
        new Networking<KwaiAdRequest, KwaiAdResultData>() {
            @Override
            @NonNull
            public KwaiAdRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (KwaiAdRequest) result;
                }
                // adType is captured from the outer call and becomes the novelAdType field of the
                // request body.
                return new KwaiAdRequest(adType);
            }

            @Override
            @NonNull
            public KwaiAdResultData parseData(String str) throws JSONException {
                Object result = PatchProxy.applyOneRefs(str, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (KwaiAdResultData) result;
                }
                // new JSONObject throws JSONException when the body is not a JSON object. Errors
                // inside KwaiAdResultData.parseJson are caught there and can leave kwaiAdInfo
                // null.
                KwaiAdResultData kwaiAdResultData = new KwaiAdResultData();
                kwaiAdResultData.parseJson(new JSONObject(str));
                return kwaiAdResultData;
            }
        }.request(new RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData>() {
            @Override
            public void onError(@NonNull KwaiAdRequest kwaiAdRequest, final int errorCode, final String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, kwaiAdRequest, errorCode, errorMsg)) {
                    return;
                }
                // The error code and message are captured as final values so the Runnable can log
                // and forward them on the UI thread.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // For example, code 2 with message none is logged as
                        // onError:code:2__msg:none.
                        Logger.d(KwaiAdLoadManager.TAG, "onError:" + String.format("code:%s__msg:%s", Integer.valueOf(errorCode), errorMsg));
                        adRequestListener.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull KwaiAdRequest kwaiAdRequest, @NonNull final KwaiAdResultData kwaiAdResultData) {
                if (PatchProxy.applyVoidTwoRefs(kwaiAdRequest, kwaiAdResultData, this, getClass(), "1")) {
                    return;
                }
                // An empty or missing adViews array leaves kwaiAdInfo null. That case is reported
                // as ERROR_DATA_EMPTY through this same onError, so the listener sees it as a
                // failure.
                if (kwaiAdResultData.kwaiAdInfo == null) {
                    ErrorCode errorCode = ErrorCode.ERROR_DATA_EMPTY;
                    onError(kwaiAdRequest, errorCode.errorCode, errorCode.msg);
                } else {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // Any Throwable from the conversion or from the listener's onSuccess
                            // is caught and dropped, and no other callback is made for it.
                            try {
                                adRequestListener.onSuccess(AdResultDataHelper.createFromAdInfo2(kwaiAdResultData.kwaiAdInfo));
                            } catch (Throwable unused) {
                            }
                        }
                    });
                }
            }
        });
    }
}
