/*
 * Helpers that move RxJava work off the Android main thread onto KskManager's normal IO scheduler
 * and leave other threads alone. The subscribeOn variants decide once, on the thread that builds
 * the chain; the observeOn variants decide per item, on the thread that emits it.
 */
package com.kwai.kop.pecan.utils

import android.os.Looper
import com.kwai.kop.pecan.KskManager
import io.reactivex.Observable
import io.reactivex.Single

fun isOnMainThread(): Boolean {
    // A thread with no Looper gets null, so it counts as off the main thread.
    return Looper.myLooper() == Looper.getMainLooper()
}

fun <T : Any> Observable<T>.subscribeOnWorkThread(): Observable<T> {
    return compose { upstream ->
        if (isOnMainThread()) {
            upstream.subscribeOn(KskManager.kskConfig.normalIoScheduler)
        } else {
            upstream
        }
    }
}

fun <T : Any> Observable<T>.observeOnWorkThread(): Observable<T> {
    // Each item is re-emitted through Observable.just, so the thread check and switch happen per
    // element.
    return flatMap { item ->
        val observable = Observable.just(item)
        if (isOnMainThread()) {
            observable.observeOn(KskManager.kskConfig.normalIoScheduler)
        } else {
            observable
        }
    }
}

fun <T : Any> Single<T>.subscribeOnWorkThread(): Single<T> {
    return compose { upstream ->
        if (isOnMainThread()) {
            upstream.subscribeOn(KskManager.kskConfig.normalIoScheduler)
        } else {
            upstream
        }
    }
}

fun <T : Any> Single<T>.observeOnWorkThread(): Single<T> {
    return flatMap { item ->
        val single = Single.just(item)
        if (isOnMainThread()) {
            single.observeOn(KskManager.kskConfig.normalIoScheduler)
        } else {
            single
        }
    }
}
