/*
 * Adds a subscribeOn overload that carries an optional request alongside the scheduler, wrapping
 * the source in KsObservableSubscribeOn and passing it through the RxJavaPlugins assembly hook.
 */
package com.velbeno.retrofit.rxjava2

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.Request

@SuppressLint("CheckResult")
fun <T> Observable<T>.subscribeOn(scheduler: Scheduler, request: Request?): Observable<T> {
  ObjectHelper.requireNonNull(scheduler, "scheduler is null")
  return RxJavaPlugins.onAssembly(KsObservableSubscribeOn<T>(this, scheduler, request))
}
