/*
 * Adds a subscribeOn overload that passes an optional OkHttp request, along with the scheduler,
 * into a KsObservableSubscribeOn wrapper.
 */
@file:JvmName("ObservableExtKt")

package com.velbeno.retrofit.rxjava2

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.Request

fun <T> Observable<T>.subscribeOn(scheduler: Scheduler, request: Request?): Observable<T> {
  ObjectHelper.requireNonNull(scheduler, "scheduler is null")
  // onAssembly lets any registered RxJava assembly hook replace the wrapper before it is returned.
  return RxJavaPlugins.onAssembly(KsObservableSubscribeOn(this, scheduler, request))
}
