/*
 * Wraps a Retrofit call so that a synchronous execute first adds extra query parameters, body
 * fields and an antispam token to the request. Callers set these through addQueryParams,
 * addBodyParams and setAntispamToken before execute. Execute then rebuilds the URL, and the body
 * if it is a form or multipart body, and writes them into the request's fields by reflection
 * before passing the call on. Enqueue forwards straight to the wrapped call and makes none of
 * these changes. A chunk response adapter is hooked to the request in execute and to an RxJava
 * observer through setupChunkRxjava2Call.
 */
package com.velbeno.retrofit.call;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kuaishou.aegon.okhttp.impl.CronetInterceptorImpl;
import com.velbeno.retrofit.chunk.ChunkResponseAdapter;
import com.velbeno.retrofit.rxjava2.IChunkResponseDelegate;
import com.velbeno.utility.reflect.JavaCalls;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KwaiCall<T> implements Call<T>, IChunkResponseDelegate<T> {

    /**
     * Field name under which the antispam token is added to form and multipart bodies.
     */
    private static final String KEY_CAPTCHA_TOKEN = "captcha_token";
    private final Call<T> mRawCall;
    private ChunkResponseAdapter<T> mChunkAdapter = new ChunkResponseAdapter<>();

    private String mAntispamToken;
    /**
     * Keyed by field name, so a repeated put keeps only the last value; in a form body these
     * replace original fields of the same name.
     */
    private Map<String, String> mBodyParams = new HashMap<>();
    private Map<String, String> mAdditionalQueryParams = new HashMap<>();

    public KwaiCall(Call<T> rawCall) {
        mRawCall = rawCall;
    }

    /**
     * Appends each extra param with addQueryParameter, which never replaces an existing one: a URL
     * ending in ?a=1 with {a=2} becomes ?a=1&a=2. The new URL is set into the same request object
     * in place.
     */
    private void addAdditionalQueryParams(Request request) {
        HttpUrl.Builder builder = request.url().newBuilder();
        Set<Map.Entry<String, String>> entrySet = mAdditionalQueryParams.entrySet();

        for (Map.Entry<String, String> entry : entrySet) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        HttpUrl httpUrl = builder.build();
        JavaCalls.setField(request, "url", httpUrl);
    }

    public void addBodyParams(String key, String value) {
        mBodyParams.put(key, value);
    }

    public void addQueryParams(String key, String value) {
        mAdditionalQueryParams.put(key, value);
    }

    @Override
    public void cancel() {
        // Cancels in the Cronet interceptor by the id in the request's X-REQUESTID header, then
        // cancels the wrapped call.
        CronetInterceptorImpl.cancelRequestWithId(mRawCall.request().header("X-REQUESTID"));
        mRawCall.cancel();
    }

    @Override
    public Call<T> clone() {
        // The clone shares the param maps with this call, so a later add on either one shows up in
        // both; each clone gets its own chunk adapter.
        KwaiCall<T> call = new KwaiCall<T>(mRawCall.clone());
        call.setAntispamToken(mAntispamToken);
        call.mBodyParams = mBodyParams;
        call.mAdditionalQueryParams = mAdditionalQueryParams;
        call.mChunkAdapter = new ChunkResponseAdapter<>();
        return call;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        mRawCall.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        Request request = mRawCall.request();

        // Chunk callbacks are registered before the request is altered and sent.
        mChunkAdapter.addChunkCallbackByTags(request);
        mChunkAdapter.setupChunkEventCallback(mRawCall);

        addAdditionalQueryParams(request);

        // Any other body type, or a call with no token and no body params, goes out with its body
        // unchanged.
        if (!TextUtils.isEmpty(mAntispamToken) || !mBodyParams.isEmpty()) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder builder = new FormBody.Builder();
                // Example: a form of a=1, b=2 with body params {b=9} and token t is rebuilt as
                // a=1, b=9, captcha_token=t.
                for (int i = 0, size = formBody.size(); i < size; i++) {
                    if (!mBodyParams.containsKey(formBody.name(i))) {
                        builder.add(formBody.name(i), formBody.value(i));
                    }
                }

                for (Map.Entry<String, String> entry : mBodyParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }

                if (!TextUtils.isEmpty(mAntispamToken)) {
                    builder.add(KEY_CAPTCHA_TOKEN, mAntispamToken);
                }

                JavaCalls.setField(request, "body", builder.build());

            } else if (body instanceof MultipartBody) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                MultipartBody multipartBody = (MultipartBody) body;
                builder.setType(multipartBody.type());

                // Every original part is kept, with no filtering by name as in the form branch;
                // the params and the token are appended after them as new form-data parts.
                List<MultipartBody.Part> parts = new ArrayList<>(multipartBody.parts());
                for (MultipartBody.Part part : parts) {
                    builder.addPart(part.headers(), part.body());
                }

                for (Map.Entry<String, String> entry : mBodyParams.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                if (!TextUtils.isEmpty(mAntispamToken)) {
                    builder.addFormDataPart(KEY_CAPTCHA_TOKEN, mAntispamToken);
                }

                JavaCalls.setField(request, "body", builder.build());
            }
        }

        return mRawCall.execute();
    }

    /**
     * Checks only params added through addQueryParams, not those already in the request URL.
     */
    public boolean hasAdditionalQueryParams(String paramName) {
        return mAdditionalQueryParams.containsKey(paramName);
    }

    @Override
    public boolean isCanceled() {
        return mRawCall.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return mRawCall.isExecuted();
    }

    @Override
    public Request request() {
        return mRawCall.request();
    }

    public void setAntispamToken(String token) {
        mAntispamToken = token;
    }

    /**
     * Hands the RxJava observer to the same chunk adapter that execute hooks up.
     */
    @Override
    public void setupChunkRxjava2Call(@NonNull Observer<? super Response<T>> observer, @NonNull Disposable disposable, @NonNull Type type) {
        mChunkAdapter.setupChunkRxjava2Call(observer, disposable, type);
    }
}
