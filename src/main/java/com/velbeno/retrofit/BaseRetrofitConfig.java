package com.velbeno.retrofit;

import androidx.annotation.Nullable;

import io.reactivex.Scheduler;

import okhttp3.Interceptor;

/**
 * What a module's API client is built from (RetrofitManager.create): its server's base URL, an
 * optional logging interceptor, and the scheduler its requests run on.
 */
public abstract class BaseRetrofitConfig {

  private final Scheduler mScheduler;

  public BaseRetrofitConfig(Scheduler scheduler) {
    mScheduler = scheduler;
  }

  public Scheduler getScheduler() {
    return mScheduler;
  }

  public abstract String buildBaseUrl();

  @Nullable
  public Interceptor getLoggingInterceptor() {
    return null;
  }
}
