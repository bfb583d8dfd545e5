package com.kwai.theater.framework.network.core.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.core.network.helper.OKHttpHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * One plain HTTP call, beside Networking: the subclass builds the request (createRequest), which
 * names its own method, and the empty answer (createResponseData). request() sends it over
 * Networking's OkHttp client on a worker thread and hands the listener, on that thread, the answer
 * as it came: its HTTP code, message and body, whatever the code. onError is for a call that got
 * no answer.
 */
public abstract class NormalNetworking<R extends NormalRequest, T extends NormalResultData> {
    private static final String TAG = "NormalNetworking";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private volatile boolean mCanceled;
    private volatile Call mCall;

    @NonNull
    public abstract R createRequest();

    @NonNull
    public abstract T createResponseData();

    public void request(@NonNull final RequestListener<R, T> listener) {
        mCanceled = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetch(listener);
            }
        });
    }

    public void cancel() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void fetch(RequestListener<R, T> listener) {
        R request;
        try {
            request = createRequest();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return;
        }
        listener.onStartRequest(request);
        T data = createResponseData();
        try {
            mCall = Networking.getClient().newCall(buildHttpRequest(request));
            try (Response response = mCall.execute()) {
                data.code = response.code();
                data.errorMsg = response.message();
                data.data = response.body() == null ? null : response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "request failed: " + request.getUrl() + " " + e);
            if (!mCanceled) {
                listener.onError(request, ErrorCode.ERROR_NO_NETWORK.errorCode, ErrorCode.ERROR_NO_NETWORK.msg);
            }
            return;
        }
        if (!mCanceled) {
            listener.onSuccess(request, data);
        }
    }

    private static Request buildHttpRequest(NormalRequest request) {
        Request.Builder builder = OKHttpHelper.newRequest(request.getUrl(), request.getHeader());
        String method = TextUtils.isEmpty(request.getMethod()) ? "GET" : request.getMethod().toUpperCase();
        RequestBody body = null;
        if (HttpMethod.permitsRequestBody(method)) {
            Map<String, String> bodyMap = request.getBodyMap();
            if (bodyMap != null) {
                body = OKHttpHelper.formBody(bodyMap);
            } else if (request.getBody() != null || HttpMethod.requiresRequestBody(method)) {
                body = RequestBody.create(OKHttpHelper.JSON, request.getBody() == null ? "" : request.getBody().toString());
            }
        }
        return builder.method(method, body).build();
    }
}
