/*
 * Reports a finished login to the server and tells the caller how that went. requestLoginSuccess
 * builds one DeviceInfo, sends it in a TubeLoginSuccessRequest through Networking, and relays the
 * listener's onError or onSuccess to the caller's LoginCallBack by posting a SafeRunnable through
 * Utils.postOnUiThread. It then passes the same DeviceInfo to reportToNovelServer, whose request
 * has an empty listener, so that result never reaches the caller.
 */
package com.kwai.theater.component.login.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeLoginRequestManager {
    private static final String TAG = "TubeLoginRequestManager";

    /**
     * Caller's hook for the outcome of the main login-success request only; the second report has
     * no effect on it.
     */
    public interface LoginCallBack {
        void onError();

        void onSuccess();
    }

    public static void requestLoginSuccess(final LoginCallBack callBack) {
        // If PatchProxy reports it handled the call, the method returns here and neither request
        // is sent.
        if (PatchProxy.applyVoidOneRefs(callBack, null, TubeLoginRequestManager.class, "1")) {
            return;
        }
        // Created once and captured by both Networking instances, so both servers receive the same
        // device description.
        final DeviceInfo deviceInfo = DeviceInfo.create(false);
        new Networking<TubeLoginSuccessRequest, TubeLoginSuccessResponse>() {
            @Override
            @NonNull
            public TubeLoginSuccessRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (TubeLoginSuccessRequest) result;
                }
                return new TubeLoginSuccessRequest(deviceInfo);
            }

            @Override
            @NonNull
            public TubeLoginSuccessResponse parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (TubeLoginSuccessResponse) result;
                }
                JSONObject jSONObject = new JSONObject(responseString);
                TubeLoginSuccessResponse tubeLoginSuccessResponse = new TubeLoginSuccessResponse();
                tubeLoginSuccessResponse.parseJson(jSONObject);
                return tubeLoginSuccessResponse;
            }
        }.request(new RequestListenerAdapter<TubeLoginSuccessRequest, TubeLoginSuccessResponse>() {
            @Override
            public void onError(@NonNull TubeLoginSuccessRequest baseRequest, int errorCode, String msg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, baseRequest, errorCode, msg)) {
                    return;
                }
                // The adapter's own handling runs before the log line and the caller's callback.
                super.onError(baseRequest, errorCode, msg);
                Logger.d(TubeLoginRequestManager.TAG, "requestLoginSuccess error");
                // The callback isn't called directly from the listener; it is wrapped in a
                // SafeRunnable and handed to Utils.postOnUiThread.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        callBack.onError();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull TubeLoginSuccessRequest request, @NonNull TubeLoginSuccessResponse response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(request, response);
                Logger.d(TubeLoginRequestManager.TAG, "requestLoginSuccess success");
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        callBack.onSuccess();
                    }
                });
            }
        });
        // Runs after the first request() call returns and is independent of its outcome; a failure
        // here reaches no callback.
        reportToNovelServer(deviceInfo);
    }

    /**
     * Sends the same DeviceInfo to the novel endpoint via NovelLoginSuccessRequest, reusing
     * TubeLoginSuccessResponse to parse the reply.
     */
    private static void reportToNovelServer(final DeviceInfo deviceInfo) {
        if (PatchProxy.applyVoidOneRefs(deviceInfo, null, TubeLoginRequestManager.class, "2")) {
            return;
        }
        new Networking<NovelLoginSuccessRequest, TubeLoginSuccessResponse>() {
            @Override
            @NonNull
            public NovelLoginSuccessRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (NovelLoginSuccessRequest) result;
                }
                return new NovelLoginSuccessRequest(deviceInfo);
            }

            @Override
            @NonNull
            public TubeLoginSuccessResponse parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (TubeLoginSuccessResponse) result;
                }
                JSONObject jSONObject = new JSONObject(responseString);
                TubeLoginSuccessResponse tubeLoginSuccessResponse = new TubeLoginSuccessResponse();
                tubeLoginSuccessResponse.parseJson(jSONObject);
                return tubeLoginSuccessResponse;
            }
        }.request(new RequestListenerAdapter<NovelLoginSuccessRequest, TubeLoginSuccessResponse>() {
        });
    }
}
