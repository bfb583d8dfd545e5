package com.kuaishou.aegon.okhttp;

import com.kuaishou.aegon.okhttp.impl.CronetInterceptorImpl;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.a_2;
import retrofit2.c_2;
import retrofit2.n_2;

/**
 * CronetRetrofitCall 代理 Retrofit 的 Call，cancel 时会同时回收其对应的
 * Cronet Request；
 */
public class CronetRetrofitCall<T> implements a_2<T> {
    private final a_2<T> mRawCall;

    public CronetRetrofitCall(a_2<T> rawCall) {
        this.mRawCall = rawCall;
    }

    @Override
    public void cancel() {
        mRawCall.cancel();

        String requestId = mRawCall.request().header("X-REQUESTID");
        // The id comes from the header; if the header is absent, null is passed.
        CronetInterceptorImpl.cancelRequestWithId(requestId);
    }

    @Override
    public void enqueue(final c_2<T> callback) {
        // Calls the callback with this wrapper rather than the inner call, so callers see the
        // wrapper and its cancel().
        mRawCall.enqueue(new c_2<T>(){
            @Override
            public void onFailure(a_2<T> call, Throwable t) {
                callback.onFailure(CronetRetrofitCall.this, t);
            }

            @Override
            public void onResponse(a_2<T> call, n_2<T> response) {
                callback.onResponse(CronetRetrofitCall.this, response);
            }
        });
    }

    @Override
    public n_2<T> execute() throws IOException {
        return mRawCall.execute();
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

    @Override
    public a_2<T> clone() {
        // The clone is wrapped again so that it keeps the cancel behaviour.
        return new CronetRetrofitCall<>(mRawCall.clone());
    }
}
