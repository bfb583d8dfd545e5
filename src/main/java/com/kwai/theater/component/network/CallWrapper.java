/*
 * Wraps a Retrofit Call so that a response body which is a NetworkResponse gets the raw OkHttp
 * response attached before the caller sees it. This happens on both the asynchronous enqueue path
 * and the blocking execute path. Every other operation forwards to the delegate unchanged.
 */
package com.kwai.theater.component.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallWrapper<T> implements Call<T> {
    public final Call<T> delegate;

    public CallWrapper(Call<T> call) {
        this.delegate = call;
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public void enqueue(@NonNull final Callback<T> callback) {
        this.delegate.enqueue(new Callback<T>() {
            @Override
            public void onFailure(@NonNull Call<T> call, Throwable throwable) {
                callback.onFailure(call, throwable);
            }

            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                T body = response.body();
                // Attaching happens before forwarding, so the callback receives a body already
                // linked to its raw response; other body types, and a null body, pass through
                // untouched.
                if (body instanceof NetworkResponse) {
                    ((NetworkResponse) body).attachResponse(response.raw());
                }
                callback.onResponse(call, response);
            }
        });
    }

    @Override
    @NonNull
    public Response<T> execute() throws IOException {
        Response<T> execute = this.delegate.execute();
        T body = execute.body();
        // Same attach step as the asynchronous path, so blocking callers get identical bodies.
        if (body instanceof NetworkResponse) {
            ((NetworkResponse) body).attachResponse(execute.raw());
        }
        return execute;
    }

    @Override
    public boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    @NonNull
    public Request request() {
        return this.delegate.request();
    }

    @Override
    @NonNull
    public Call<T> clone() {
        // Clones the delegate and wraps it again, so the copy keeps the attaching behaviour;
        // returning the bare clone would lose it.
        return new CallWrapper<>(this.delegate.clone());
    }

    @Override
    @NonNull
    public Timeout timeout() {
        return this.delegate.timeout();
    }
}
