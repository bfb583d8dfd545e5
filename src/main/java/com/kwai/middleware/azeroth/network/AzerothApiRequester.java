package com.kwai.middleware.azeroth.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.utils.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one SDK's API requests (GET with query, POST with a form or a given body) to its host, and
 * answers each with the parsed response or the failure. A response is a JSON object whose "result"
 * is 1 on success (a missing "result" counts as success); any other result fails with an
 * {@link AzerothResponseException} carrying "result" and "error_msg". The whole object is parsed
 * into the asked class, or handed as text when String is asked.
 */
public class AzerothApiRequester {
    private static final int RESULT_OK = 1;
    private static final String API_PATH_PREFIX = "/rest/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Builder mBuilder;
    private final Gson mGson;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AzerothApiRequester(Builder builder) {
        mBuilder = builder;
        mGson = builder.mGsonBuilder.create();
    }

    public <T> void doGetRequest(String path, Map<String, String> queryParams, Class<T> type, Callback<T> callback) {
        HttpUrl url = buildUrl(path, queryParams, callback);
        if (url != null) {
            send(new Request.Builder().url(url).get(), null, type, callback);
        }
    }

    public <T> void doPostRequest(String path, Map<String, String> formParams, Class<T> type, Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (formParams != null) {
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        doPostRequest(path, null, null, form.build(), type, callback);
    }

    public <T> void doPostRequest(String path, Map<String, String> queryParams, Map<String, String> headers,
                                  RequestBody body, Class<T> type, Callback<T> callback) {
        HttpUrl url = buildUrl(path, queryParams, callback);
        if (url != null) {
            send(new Request.Builder().url(url).post(body), headers, type, callback);
        }
    }

    private <T> HttpUrl buildUrl(String path, Map<String, String> queryParams, Callback<T> callback) {
        String host = mBuilder.mApiRouter != null ? mBuilder.mApiRouter.getHost() : mBuilder.mHost;
        if (TextUtils.isEmpty(host) || path == null
                || (!mBuilder.mIgnoreUrlPathVerify && !path.startsWith(API_PATH_PREFIX))) {
            deliverFailure(callback, new IllegalArgumentException(mBuilder.mSdkName + ": bad api url " + host + path));
            return null;
        }
        String base = host.contains("://") ? host : (mBuilder.mUseHttps ? "https://" : "http://") + host;
        HttpUrl parsed = HttpUrl.parse(stripSlash(base) + (path.startsWith("/") ? path : "/" + path));
        if (parsed == null) {
            deliverFailure(callback, new IllegalArgumentException(mBuilder.mSdkName + ": bad api url " + base + path));
            return null;
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (mBuilder.mSubBiz != null) {
            url.addQueryParameter("subBiz", mBuilder.mSubBiz);
        }
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                if (entry.getValue() != null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return url.build();
    }

    private static String stripSlash(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private <T> void send(Request.Builder request, Map<String, String> headers, final Class<T> type,
                          final Callback<T> callback) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
        if (mBuilder.mApiParams != null) {
            Map<String, String> cookies = new HashMap<>();
            mBuilder.mApiParams.processCookieMap(cookies);
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
            }
            if (cookie.length() > 0) {
                request.header("Cookie", cookie.toString());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = parse(body, type);
                } catch (Exception e) {
                    deliverFailure(callback, e);
                    return;
                } finally {
                    response.close();
                }
                deliverSuccess(callback, result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String body, Class<T> type) throws AzerothResponseException {
        JsonElement element = new JsonParser().parse(body);
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            int result = object.has("result") ? object.get("result").getAsInt() : RESULT_OK;
            if (result != RESULT_OK) {
                String message = object.has("error_msg") && !object.get("error_msg").isJsonNull()
                        ? object.get("error_msg").getAsString() : "";
                Object data = null;
                try {
                    data = type == String.class ? body : mGson.fromJson(element, type);
                } catch (RuntimeException e) {
                    // the body of a failure need not have the success's shape
                }
                throw new AzerothResponseException(result, message, data);
            }
        }
        if (type == String.class) {
            return (T) body;
        }
        return mGson.fromJson(element, type);
    }

    private <T> void deliverSuccess(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        if (mBuilder.mObserveOnMainThread) {
            mMainHandler.post(() -> callback.onSuccess(result));
        } else {
            callback.onSuccess(result);
        }
    }

    private <T> void deliverFailure(final Callback<T> callback, final Throwable throwable) {
        if (callback == null) {
            return;
        }
        if (mBuilder.mObserveOnMainThread) {
            mMainHandler.post(() -> callback.onFailure(throwable));
        } else {
            callback.onFailure(throwable);
        }
    }

    /** Made by {@code Azeroth.get().newApiRequesterBuilder(sdkName)}. */
    public static class Builder {
        private final String mSdkName;
        private final GsonBuilder mGsonBuilder = new GsonBuilder();
        private String mSubBiz;
        private String mHost;
        private IApiRouter mApiRouter;
        private boolean mUseHttps = true;
        private boolean mObserveOnMainThread = true;
        private boolean mIgnoreUrlPathVerify;
        private AzerothApiParams mApiParams;

        public Builder(String sdkName) {
            mSdkName = sdkName;
        }

        public Builder setSubBiz(String subBiz) {
            mSubBiz = subBiz;
            return this;
        }

        public Builder specialHost(String host) {
            mHost = host;
            return this;
        }

        public Builder setApiRouter(IApiRouter apiRouter) {
            mApiRouter = apiRouter;
            return this;
        }

        public Builder setUseHttps(boolean useHttps) {
            mUseHttps = useHttps;
            return this;
        }

        public Builder setObserveOnMainThread(boolean observeOnMainThread) {
            mObserveOnMainThread = observeOnMainThread;
            return this;
        }

        /** Lets paths outside "/rest/" through (the passport's paths come from its host's config). */
        public Builder ignoreUrlPathVerify() {
            mIgnoreUrlPathVerify = true;
            return this;
        }

        public Builder setAzerothApiParams(AzerothApiParams apiParams) {
            mApiParams = apiParams;
            return this;
        }

        public GsonBuilder getGsonBuilder() {
            return mGsonBuilder;
        }

        public AzerothApiRequester build() {
            return new AzerothApiRequester(this);
        }
    }
}
