/*
 * Wraps an a_2 call and forwards every operation to it. When a response arrives through enqueue or
 * execute and its body is a RequestResponse, the value of response.g() is stored on that body with
 * setRawResponse. Other bodies pass through untouched.
 */
package com.kwai.theater.component.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.a_2;
import retrofit2.c_2;
import retrofit2.n_2;

public class ResponseCall<T> implements a_2<T> {
  public final a_2<T> mRawCall;

  public ResponseCall(a_2<T> raw) {
    this.mRawCall = raw;
  }

  @Override
  public void cancel() {
    mRawCall.cancel();
  }

  @Override
  public void enqueue(@NonNull final c_2<T> callback) {
    mRawCall.enqueue(
        new c_2<T>() {
          @Override
          public void onFailure(@NonNull a_2<T> rawCall, Throwable t) {
            callback.onFailure(rawCall, t);
          }

          @Override
          public void onResponse(@NonNull a_2<T> rawCall, @NonNull n_2<T> response) {
            T body = response.a();
            if (body instanceof RequestResponse) {
              ((RequestResponse) body).setRawResponse(response.g());
            }
            // The caller's callback receives the same response object, already carrying the raw
            // response on a RequestResponse body.
            callback.onResponse(rawCall, response);
          }
        });
  }

  @Override
  @NonNull
  public n_2<T> execute() throws IOException {
    // Exceptions from the wrapped execute propagate unchanged, and no body is touched then.
    n_2<T> response = mRawCall.execute();
    T body = response.a();
    if (body instanceof RequestResponse) {
      ((RequestResponse) body).setRawResponse(response.g());
    }
    return response;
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
  @NonNull
  public Request request() {
    return mRawCall.request();
  }

  @Override
  @NonNull
  public a_2<T> clone() {
    // The clone wraps the cloned inner call, so the copy also attaches raw responses.
    return new ResponseCall<>(mRawCall.clone());
  }
}
