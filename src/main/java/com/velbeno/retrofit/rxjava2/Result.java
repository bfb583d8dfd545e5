/*
 * Wraps the outcome of an HTTP call as a value, either an HttpResponse or the Throwable that
 * stopped it, so a failure can travel down a stream as an ordinary item. The two static factories
 * each build one kind and reject null, and isError tells callers which accessor holds the data.
 */
package com.velbeno.retrofit.rxjava2;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Objects;

import http.HttpResponse;

public final class Result<T> {

  @Nullable
  private HttpResponse<T> response;

  @Nullable
  private Throwable error;

  private Result(@Nullable HttpResponse<T> response, @Nullable Throwable error) {
    // If PatchProxy handles the call, the body is skipped and both fields stay null.
    if (PatchProxy.applyVoidTwoRefs(response, error, this, Result.class, "3")) {
      return;
    }
    this.response = response;
    this.error = error;
  }

  public static <T> Result<T> error(Throwable error) {
    Object applyOneRefs =
        PatchProxy.applyOneRefs(error, (Object) null, Result.class, "1");
    // A return other than PatchProxyResult.class is the intercepted result and replaces the normal
    // body.
    if (applyOneRefs != PatchProxyResult.class) {
      return (Result) applyOneRefs;
    }
    if (error == null) {
      throw new NullPointerException("error == null");
    } else {
      return new Result(null, error);
    }
  }

  public static <T> Result<T> response(HttpResponse<T> response) {
    Object applyOneRefs =
        PatchProxy.applyOneRefs(response, null, Result.class, "2");
    if (applyOneRefs != PatchProxyResult.class) {
      return (Result) applyOneRefs;
    }
    if (response == null) {
      throw new NullPointerException("response == null");
    } else {
      return new Result<>(response, null);
    }
  }

  public boolean isError() {
    return error != null;
  }

  @Nullable
  public Throwable error() {
    return error;
  }

  @Nullable
  public HttpResponse<T> response() {
    return response;
  }
}
