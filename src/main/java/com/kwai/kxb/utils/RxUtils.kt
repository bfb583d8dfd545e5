/*
 * Extension functions that move Rx work off the Android main thread: each checks the current
 * thread and switches to KxbSchedulers.IO only when it is the main thread, otherwise leaving the
 * stream as it is.
 */
package com.kwai.kxb.utils

import io.reactivex.Observable
import io.reactivex.Single

fun <T> Observable<T>.observeOnWorkThread(): Observable<T> =
        flatMap {
            // Re-wrapping each item inside flatMap makes the thread check run per emission, on
            // whichever thread delivers that item.
            Observable.just(it).let { working ->
                if (isOnMainThread()) {
                    working.observeOn(KxbSchedulers.IO)
                } else {
                    working
                }
            }
        }

fun <T> Observable<T>.subscribeOnWorkThread(): Observable<T> = compose { upstream ->
    if (isOnMainThread()) upstream.subscribeOn(KxbSchedulers.IO) else upstream
}

fun <T> Single<T>.observeOnWorkThread(): Single<T> =
        flatMap {
            Single.just(it).let { working ->
                if (isOnMainThread()) {
                    working.observeOn(KxbSchedulers.IO)
                } else {
                    working
                }
            }
        }

fun <T> Single<T>.subscribeOnWorkThread(): Single<T> = compose { upstream ->
    if (isOnMainThread()) upstream.subscribeOn(KxbSchedulers.IO) else upstream
}
