/*
 * Contract for scheduling a network Runnable together with its optional OkHttp Request, returning
 * an RxJava Disposable.
 */
package com.velbeno.retrofit.priority;

import androidx.annotation.Nullable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.Request;

/**
 * 按请求调度网络任务的调度器
 */
public interface KsNetworkScheduler {

  /**
   * The Request may be null, so implementations must accept calls that come without one.
   */
  @NonNull
  Disposable scheduleDirect(
      @NonNull Runnable call,
      @androidx.annotation.Nullable Request request
  );
}
