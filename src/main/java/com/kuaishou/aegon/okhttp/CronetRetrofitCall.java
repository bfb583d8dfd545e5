/*
 * Wraps a Retrofit Call and forwards each operation to it unchanged. Cancel also asks
 * CronetInterceptorImpl to cancel the Cronet request whose id is in the X-REQUESTID header.
 * Enqueue and clone keep the wrapper in place.
 */
package com.kuaishou.aegon.okhttp;

import com.kuaishou.aegon.okhttp.impl.CronetInterceptorImpl;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CronetRetrofitCall 代理 Retrofit 的 Call，cancel 时会同时回收其对应的
 * Cronet Request；
 */
public class CronetRetrofitCall<T> implements Call<T> {
    /**
     * The wrapped call; every method reads its state from here.
     */
    private final Call<T> mRawCall;

    public CronetRetrofitCall(Call<T> rawCall) {
        this.mRawCall = rawCall;
    }

    @Override
    public void cancel() {
        mRawCall.cancel();

        // The id is read from the wrapped call's request after OkHttp-side cancellation has been
        // requested.
        String requestId = mRawCall.request().header("X-REQUESTID");
        CronetInterceptorImpl.cancelRequestWithId(requestId);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Callbacks receive this wrapper instead of the raw call, so a cancel issued on the call
        // they are handed also reaches Cronet.
        mRawCall.enqueue(new Callback<T>(){
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(CronetRetrofitCall.this, t);
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(CronetRetrofitCall.this, response);
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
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
    public okio.Timeout timeout() {
        return mRawCall.timeout();
    }

    @Override
    public Call<T> clone() {
        // The clone is wrapped again so it keeps the Cronet-aware cancel.
        return new CronetRetrofitCall<>(mRawCall.clone());
    }
}
