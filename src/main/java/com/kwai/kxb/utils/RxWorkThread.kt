/*
 * Extensions that move a Single's work onto KxbSchedulers.IO only when the relevant moment happens
 * on the main thread; otherwise the chain is left unchanged.
 */
package com.kwai.kxb.utils

import io.reactivex.Single

fun <T> Single<T>.observeOnWorkThread(): Single<T> = flatMap {
    Single.just(it)
        .run {
            // Checked when each value arrives, so downstream switches only if upstream emitted on
            // the main thread.
            if (MainThreadUtils.isMainThread())
                observeOn(KxbSchedulers.IO)
            else
                this
        }
}

fun <T> Single<T>.subscribeOnWorkThread(): Single<T> = compose { upstream ->
    if (MainThreadUtils.isMainThread()) {
        // Decided once when compose runs, based on the thread that builds the chain.
        upstream.subscribeOn(KxbSchedulers.IO)
    }else{
        upstream
    }
}
