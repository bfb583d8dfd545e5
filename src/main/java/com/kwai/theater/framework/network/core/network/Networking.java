package com.kwai.theater.framework.network.core.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.direct.IpDirectHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One API call: the subclass builds the request (createRequest) and turns the answer's body into
 * its model (parseData). request() sends it over OkHttp on a worker thread and reports to the
 * listener on that thread: onStartRequest, then onSuccess with the model, or onError with an error
 * code (an HTTP status, the model's result when it is not ok, or an ErrorCode).
 */
public abstract class Networking<R extends IRequest, T> {
    private static final String TAG = "Networking";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static volatile OkHttpClient sClient;

    private volatile boolean mCanceled;
    private volatile Call mCall;

    @NonNull
    public abstract R createRequest();

    @NonNull
    public abstract T parseData(String responseString) throws JSONException;

    public boolean isUsingCache() {
        return false;
    }

    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (Networking.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder().dns(IpDirectHelper.DNS).build();
                }
            }
        }
        return sClient;
    }

    /** Lets the program hand in the client that its requests go through. */
    public static void setClient(OkHttpClient client) {
        sClient = client;
    }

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
        if (request instanceof BaseRequest) {
            ((BaseRequest) request).onRequestStart();
        }
        listener.onStartRequest(request);
        String body;
        try {
            mCall = getClient().newCall(buildHttpRequest(request));
            try (Response response = mCall.execute()) {
                if (!response.isSuccessful()) {
                    notifyError(listener, request, response.code(), response.message());
                    return;
                }
                body = response.body() == null ? null : response.body().string();
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(TAG, "request failed: " + request.getUrl() + " " + e);
            notifyError(listener, request, ErrorCode.ERROR_NO_NETWORK.errorCode, ErrorCode.ERROR_NO_NETWORK.msg);
            return;
        }
        if (TextUtils.isEmpty(body)) {
            notifyError(listener, request, ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
            return;
        }
        T data;
        try {
            data = parseData(body);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            notifyError(listener, request, ErrorCode.ERROR_DATA_PARSE.errorCode, ErrorCode.ERROR_DATA_PARSE.msg);
            return;
        }
        if (data instanceof BaseResultData && !((BaseResultData) data).isResultOk()) {
            BaseResultData result = (BaseResultData) data;
            notifyError(listener, request, result.result, result.errorMsg);
            return;
        }
        if (!mCanceled) {
            listener.onSuccess(request, data);
        }
    }

    private void notifyError(RequestListener<R, T> listener, R request, int code, String msg) {
        if (!mCanceled) {
            listener.onError(request, code, msg);
        }
    }

    private static Request buildHttpRequest(IRequest request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        Map<String, String> header = request.getHeader();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        Map<String, String> bodyMap = request.getBodyMap();
        RequestBody body;
        if (bodyMap != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            body = form.build();
        } else {
            body = RequestBody.create(JSON, String.valueOf(request.getBody()));
        }
        return builder.post(body).build();
    }
}
