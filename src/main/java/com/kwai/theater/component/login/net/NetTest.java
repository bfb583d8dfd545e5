/*
 * Times the login info request over two network stacks and logs how long each took. doTest starts
 * a hand-built Networking request and then a Retrofit request without waiting for the first to
 * finish. Each path captures its own start time and logs the elapsed milliseconds on success or on
 * error. Nothing is returned, and the parsed results are not used beyond triggering the logs.
 */
package com.kwai.theater.component.login.net;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.login.model.LoginInfoResult;
import com.kwai.theater.component.login.request.TubeLoginInfoRequest;
import com.kwai.theater.component.login.request.TubeLoginInfoResponse;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTest {
    private static final String TAG = "LoginNetTest";

    /**
     * Each method first offers the call to PatchProxy. If PatchProxy returns a value other than
     * the PatchProxyResult.class sentinel, that value is used and the body is skipped.
     */
    private static void doLoginInfoTestNormal() {
        if (PatchProxy.applyVoid(null, NetTest.class, "3")) {
            return;
        }
        // These locals are final so the anonymous request and listener classes below can read them
        // when the response arrives.
        final long currentTimeMillis = System.currentTimeMillis();
        final DeviceInfo deviceInfo = DeviceInfo.create(false);
        new Networking<TubeLoginInfoRequest, TubeLoginInfoResponse>() {
            @Override
            @NonNull
            public TubeLoginInfoRequest createRequest() {
                Object apply = PatchProxy.apply(this, getClass(), "2");
                if (apply != PatchProxyResult.class) {
                    return (TubeLoginInfoRequest) apply;
                }
                // The request carries the device info that was built once, before the request
                // object was created.
                return new TubeLoginInfoRequest(deviceInfo);
            }

            @Override
            @NonNull
            public TubeLoginInfoResponse parseData(String data) throws JSONException {
                Object applyOneRefs = PatchProxy.applyOneRefs(data, this, getClass(), "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (TubeLoginInfoResponse) applyOneRefs;
                }
                // new JSONObject throws JSONException on malformed data, and parseData passes that
                // exception on to the networking layer.
                JSONObject jsonObject = new JSONObject(data);
                TubeLoginInfoResponse tubeLoginInfoResponse = new TubeLoginInfoResponse();
                tubeLoginInfoResponse.parseJson(jsonObject);
                return tubeLoginInfoResponse;
            }
        }.request(new RequestListenerAdapter<TubeLoginInfoRequest, TubeLoginInfoResponse>() {
            @Override
            public void onError(@NonNull TubeLoginInfoRequest tubeLoginInfoRequest, int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, tubeLoginInfoRequest, errorCode, errorMsg)) {
                    return;
                }
                // The super call runs before logging so the adapter's default error handling still
                // happens.
                super.onError(tubeLoginInfoRequest, errorCode, errorMsg);
                // The elapsed time covers the whole round trip, from before request construction
                // until the error callback runs.
                Logger.d(NetTest.TAG, "doLoginInfoTestNormal onError time: " + (System.currentTimeMillis() - currentTimeMillis));
            }

            @Override
            public void onSuccess(@NonNull TubeLoginInfoRequest tubeLoginInfoRequest, @NonNull TubeLoginInfoResponse tubeLoginInfoResponse) {
                if (PatchProxy.applyVoidTwoRefs(tubeLoginInfoRequest, tubeLoginInfoResponse, this, getClass(), "1")) {
                    return;
                }
                // The super call keeps the adapter's default success handling ahead of the timing
                // log.
                super.onSuccess(tubeLoginInfoRequest, tubeLoginInfoResponse);
                Logger.d(NetTest.TAG, "doLoginInfoTestNormal onSuccess time: " + (System.currentTimeMillis() - currentTimeMillis));
            }
        });
    }

    /**
     * Runs the same request through Retrofit so its timing can be compared with the path above.
     */
    private static void doLoginInfoTestRetrofit() {
        if (PatchProxy.applyVoid(null, NetTest.class, "2")) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // ResponseFunction turns the RequestResponse wrapper into the LoginInfoResult that
        // logRetrofitSuccess receives. Any failure, including one raised while unwrapping, goes to
        // logRetrofitError.
        LoginApiRequest.INSTANCE.getApiService().getLoginInfo().map(new ResponseFunction<>())
                .subscribe(result -> logRetrofitSuccess(currentTimeMillis, result),
                        throwable -> logRetrofitError(currentTimeMillis, throwable));
    }

    /**
     * Both tests start back to back, so their timing logs can arrive in either order.
     */
    public static void doTest() {
        if (PatchProxy.applyVoid(null, NetTest.class, "1")) {
            return;
        }
        doLoginInfoTestNormal();
        doLoginInfoTestRetrofit();
    }

    /**
     * Only the elapsed time is logged; the result object is ignored.
     */
    private static void logRetrofitSuccess(long startTime, LoginInfoResult loginInfoResult) throws Exception {
        Logger.d(TAG, "doLoginInfoTestRetrofit onSuccess time: " + (System.currentTimeMillis() - startTime));
    }

    private static void logRetrofitError(long startTime, Throwable throwable) throws Exception {
        Logger.d(TAG, "doLoginInfoTestRetrofit onError time: " + (System.currentTimeMillis() - startTime));
    }
}
