/*
 * Call that delegates each operation to the wrapped Call and, on both the enqueue and execute
 * paths, attaches the raw HTTP response to the body when that body is a response wrapper.
 */
package com.kwai.theater.framework.network.retrofit.core;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.Request;
import okio.Timeout;

public class ResponseCall<T> implements Call<T> {
  public Call<T> mRawCall;

  public ResponseCall(Call<T> call) {
    if (PatchProxy.applyVoidOneRefs(call, this, ResponseCall.class, "1")) {
      return;
    }
    this.mRawCall = call;
  }

  public void enqueue(@NonNull Callback<T> callback) {
    if (PatchProxy.applyVoidOneRefs(callback, this, ResponseCall.class, "3")) {
      return;
    }

    // The caller's callback receives the inner Call, not this wrapper.
    mRawCall.enqueue(
        new Callback<T>() {
          public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            if (PatchProxy.applyVoidTwoRefs(
                    call,
                    response,
                    this,
                    getClass(),
                    "1")) {
              return;
            }
            // body() is null for unsuccessful HTTP responses and instanceof is false on null, so
            // nothing is attached then.
            T body = response.body();
            if (body instanceof RequestResponse) {
              ((RequestResponse)body).setRawResponse(response.raw());
            }
            // Attachment happens first, so the raw response is readable inside onResponse.
            callback.onResponse(call, response);
          }

          public void onFailure(@NonNull Call<T> call, Throwable t) {
            if (PatchProxy.applyVoidTwoRefs(
                    call,
                    t,
                    this,
                    getClass(),
                    "2")) {
              return;
            }
            // Failures pass through unchanged.
            callback.onFailure(call, t);
          }
        });
  }

  @NonNull
  public Response<T> execute() throws IOException {
    Object result = PatchProxy.apply(this, ResponseCall.class, "2");
    if (result != PatchProxyResult.class) {
      return (Response<T>) result;
    }
    // Blocks on the inner call; its IOException propagates unchanged.
    Response<T> response = mRawCall.execute();
    T body = response.body();
    if (body instanceof RequestResponse) {
      ((RequestResponse)body).setRawResponse(response.raw());
    }
    return response;
  }

  public void cancel() {
    if (PatchProxy.applyVoid(this, ResponseCall.class, "5")) {
      return;
    }
    mRawCall.cancel();
  }

  public boolean isExecuted() {
    Object result = PatchProxy.apply(this, ResponseCall.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    return mRawCall.isExecuted();
  }

  public boolean isCanceled() {
    Object result = PatchProxy.apply(this, ResponseCall.class, "6");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    return mRawCall.isCanceled();
  }

  @NonNull
  public Request request() {
    Object result = PatchProxy.apply(this, ResponseCall.class, "8");
    if (result != PatchProxyResult.class) {
      return (Request) result;
    }
    return mRawCall.request();
  }

  @NonNull
  public Call<T> clone() {
    Object result = PatchProxy.apply(this, ResponseCall.class, "7");
    if (result != PatchProxyResult.class) {
      return (Call<T>) result;
    }
    // Cloning the inner call and rewrapping keeps the raw-response attaching on the copy.
    return new ResponseCall<>(mRawCall.clone());
  }

  /** The timeout of the wrapped call (Retrofit's Call asks for it). */
  @NonNull
  public Timeout timeout() {
    // Has no patch guard and always delegates.
    return mRawCall.timeout();
  }
}
