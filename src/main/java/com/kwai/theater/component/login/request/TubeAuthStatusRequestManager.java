/*
 * Asks the server whether the account is bound and passes the answer to an AuthStatusCallback on
 * the UI thread. requestAuthStatus builds an anonymous JsonRequest that creates a
 * TubeAuthStatusRequest and parses the reply body into a TubeAuthStatusResponse. The attached
 * listener turns a success into onResult and a failure into onError, and each is posted through
 * ThreadUtils.runOnUiThread. The class holds no state, so calls are independent of each other.
 */
package com.kwai.theater.component.login.request;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeAuthStatusRequestManager {

    /**
     * isLogin is true only when the parsed bindStatus equals 1.
     */
    public interface AuthStatusCallback {
        void onResult(final boolean isLogin);
        void onError();
    }

    public static void requestAuthStatus(final AuthStatusCallback callback) {
        new JsonRequest<TubeAuthStatusRequest, TubeAuthStatusResponse>() {
            @NonNull
            @Override
            public TubeAuthStatusRequest createRequest() {
                return new TubeAuthStatusRequest();
            }

            @NonNull
            @Override
            public TubeAuthStatusResponse parseData(String json) throws JSONException {
                // A body that is not a JSON object throws JSONException here, before any fields
                // are read.
                final JSONObject jso = new JSONObject(json);
                final TubeAuthStatusResponse response = new TubeAuthStatusResponse();
                response.parseJson(jso);
                return response;
            }
        }.request(new RequestListenerAdapter<TubeAuthStatusRequest, TubeAuthStatusResponse>() {
            @Override
            public void onSuccess(@NonNull TubeAuthStatusRequest reqData, @NonNull TubeAuthStatusResponse resultData) {
                super.onSuccess(reqData, resultData);
                TheaterLogger.logMessage("TubeAuthStatusRequestManager", "requestLoginSuccess success");
                // The callback is posted to the UI thread, so implementations can touch views
                // directly.
                ThreadUtils.runOnUiThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        // Example: bindStatus 1 makes isInValid false and gives onResult(true),
                        // while 0 or a missing field gives onResult(false).
                        callback.onResult(!resultData.isInValid());
                    }
                });
            }

            @Override
            public void onError(@NonNull TubeAuthStatusRequest reqData, int reason, String response) {
                super.onError(reqData, reason, response);
                TheaterLogger.logMessage("TubeAuthStatusRequestManager", "requestLoginSuccess error");
                // Errors also reach the callback on the UI thread, and the reason code and
                // response text are dropped.
                ThreadUtils.runOnUiThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        callback.onError();
                    }
                });
            }
        });
    }
}
