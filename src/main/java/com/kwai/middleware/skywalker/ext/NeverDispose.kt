@file:JvmName("NeverDispose")

package com.kwai.middleware.skywalker.ext

import io.reactivex.disposables.Disposable

/** Keeps a subscription for the life of the process: nothing ever disposes it. */
fun neverDispose(disposable: Disposable) {
    disposable.neverDispose()
}
