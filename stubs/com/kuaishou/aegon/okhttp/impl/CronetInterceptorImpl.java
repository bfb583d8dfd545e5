package com.kuaishou.aegon.okhttp.impl;

import com.kuaishou.aegon.okhttp.ExperimentalYodaRequestCallbackDelegate;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the network engine's OkHttp interceptor. With no native engine a request is not moved
 * onto it: the chain goes on through OkHttp, which does the work, and there is no engine request to
 * cancel by id.
 */
public final class CronetInterceptorImpl {
  private CronetInterceptorImpl() {}

  public static Response intercept(Interceptor.Chain chain, boolean enableEarlyData, boolean enableHttpCache)
      throws IOException {
    return chain.proceed(chain.request());
  }

  public static Response intercept(Interceptor.Chain chain, boolean enableEarlyData, boolean enableHttpCache,
      ExperimentalYodaRequestCallbackDelegate yodaDelegate) throws IOException {
    return chain.proceed(chain.request());
  }

  public static void cancelRequestWithId(String requestId) {}
}
