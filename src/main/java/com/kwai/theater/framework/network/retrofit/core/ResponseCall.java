package com.kwai.theater.framework.network.retrofit.core;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

import mx.a_2;
import mx.b_2;
import mx.i_2;

import okhttp3.Request;

/**
 * Delegates to the inner call and attaches the raw okhttp Response to any RequestResponse body, on
 * both the execute and enqueue paths.
 */
public class ResponseCall<T> implements a_2<T> {
  public a_2<T> mRawCall;

  public ResponseCall(a_2<T> call) {
    if (PatchProxy.applyVoidOneRefs(call, this, ResponseCall.class, "1")) {
      return;
    }
    this.mRawCall = call;
  }

  public void enqueue(@NonNull b_2<T> callback) {
    if (PatchProxy.applyVoidOneRefs(callback, this, ResponseCall.class, "3")) {
      return;
    }

    mRawCall.enqueue(
        new b_2<T>() {
          public void onResponse(@NonNull a_2<T> call, @NonNull i_2<T> response) {
            if (PatchProxy.applyVoidTwoRefs(
                    call,
                    response,
                    this,
                    getClass(),
                    "1")) {
              return;
            }
            // A null or non-RequestResponse body is passed on untouched.
            T body = response.a();
            if (body instanceof RequestResponse) {
              ((RequestResponse)body).setRawResponse(response.g());
            }
            // The callback receives the inner call passed in here, not this wrapper.
            callback.onResponse(call, response);
          }

          public void onFailure(@NonNull a_2<T> call, Throwable t) {
            if (PatchProxy.applyVoidTwoRefs(
                    call,
                    t,
                    this,
                    getClass(),
                    "2")) {
              return;
            }
            callback.onFailure(call, t);
          }
        });
  }

  @NonNull
  public i_2<T> execute() throws IOException {
    Object result = PatchProxy.apply(this, ResponseCall.class, "2");
    if (result != PatchProxyResult.class) {
      return (i_2<T>) result;
    }
    // Exceptions from the inner call propagate, and nothing is attached in that case.
    i_2<T> response = mRawCall.execute();
    T body = response.a();
    if (body instanceof RequestResponse) {
      ((RequestResponse)body).setRawResponse(response.g());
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
  public a_2<T> clone() {
    Object result = PatchProxy.apply(this, ResponseCall.class, "7");
    if (result != PatchProxyResult.class) {
      return (a_2<T>) result;
    }
    // The clone is wrapped again so it keeps attaching the raw response.
    return new ResponseCall<>(mRawCall.clone());
  }
}
