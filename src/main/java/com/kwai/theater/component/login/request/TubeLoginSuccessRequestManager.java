/*
 * Reports a successful login to the server with two requests that share one DeviceInfo object.
 * requestLoginSuccess builds that object, sends a LoginSuccessRequest and passes the outcome to a
 * LoginSuccessCallback on the UI thread. It then calls sendLoginSuccess, which sends the same
 * DeviceInfo as a DeviceInfoRequest to the device-info report URL. The second request starts no
 * matter what the first returns, and only the first request's result reaches the callback.
 */
package com.kwai.theater.component.login.request;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeLoginSuccessRequestManager {
    /**
     * Sends the device report on its own. The reply is parsed, but the empty listener passes no
     * result or error to anyone.
     */
    public static void sendLoginSuccess(final DeviceInfo deviceInfo) {
        new JsonRequest<DeviceInfoRequest, TubeLoginSuccessResponse>() {
            @NonNull
            @Override
            public DeviceInfoRequest createRequest() {
                return new DeviceInfoRequest(deviceInfo);
            }

            @NonNull
            @Override
            public TubeLoginSuccessResponse parseData(String json) throws JSONException {
                final JSONObject jso = new JSONObject(json);
                final TubeLoginSuccessResponse response = new TubeLoginSuccessResponse();
                response.parseJson(jso);
                return response;
            }
        }.request(new RequestListenerAdapter<DeviceInfoRequest, TubeLoginSuccessResponse>() {});
    }

    /**
     * Both methods are called on the UI thread, and onError gets no reason or response text.
     */
    public interface LoginSuccessCallback {
        void onSuccess();
        void onError();
    }

    public static void requestLoginSuccess(final LoginSuccessCallback callback) {
        // The single DeviceInfo created here is used by both the login-success request and the
        // device-info report.
        final DeviceInfo deviceInfo = DeviceInfo.create(false);
        new JsonRequest<LoginSuccessRequest, TubeLoginSuccessResponse>() {
            @NonNull
            @Override
            public LoginSuccessRequest createRequest() {
                return new LoginSuccessRequest(deviceInfo);
            }

            @NonNull
            @Override
            public TubeLoginSuccessResponse parseData(String json) throws JSONException {
                final JSONObject jso = new JSONObject(json);
                final TubeLoginSuccessResponse response = new TubeLoginSuccessResponse();
                response.parseJson(jso);
                return response;
            }
        }.request(new RequestListenerAdapter<LoginSuccessRequest, TubeLoginSuccessResponse>() {
            @Override
            public void onSuccess(@NonNull LoginSuccessRequest reqData, @NonNull TubeLoginSuccessResponse resultData) {
                // Success only means a parsed response arrived; resultData is not inspected before
                // onSuccess is called.
                super.onSuccess(reqData, resultData);
                TheaterLogger.logMessage("TubeLoginRequestManager", "requestLoginSuccess success");
                ThreadUtils.runOnUiThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(@NonNull LoginSuccessRequest reqData, int reason, String response) {
                super.onError(reqData, reason, response);
                TheaterLogger.logMessage("TubeLoginRequestManager", "requestLoginSuccess error");
                ThreadUtils.runOnUiThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        callback.onError();
                    }
                });
            }
        });
        // Runs right after the first request is issued, not from its listener, so it goes out
        // whether the first request succeeds or fails.
        sendLoginSuccess(deviceInfo);
    }
}
