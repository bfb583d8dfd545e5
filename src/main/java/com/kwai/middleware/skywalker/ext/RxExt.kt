package com.kwai.middleware.skywalker.ext

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The subscriptions that live as long as the process. */
private val processSubscriptions = CompositeDisposable()

/** Keeps a subscription for the life of the process: nothing ever disposes it. */
fun Disposable.neverDispose() {
    processSubscriptions.add(this)
}
