/*
 * Adapts an RxJava Observer to three callbacks: each item goes to onSuccess, any error goes to
 * onFail as a LinkError, and completion goes to onFinish. The stream methods are final. Each
 * callback runs inside a catch that logs any throwable through DLog, so a subclass exception never
 * reaches the stream.
 */
package com.kwai.middleware.azeroth.link

import com.kwai.middleware.skywalker.log.DLog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class LinkObserver<T>: Observer<T> {

    /**
     * Set only in onSubscribe, so reading it before subscription throws.
     */
    lateinit var disposable: Disposable

    private fun dispatchError(error: LinkError) {
        try {
            onFail(error)
        } catch (e: Throwable) {
            DLog.e(e)
        }
    }

    private fun dispatchSuccess(data: T) {
        try {
            onSuccess(data)
        } catch (e: Throwable) {
            DLog.e(e)
        }
    }

    private fun dispatchFinish() {
        try {
            onFinish()
        } catch (e: Throwable) {
            DLog.e(e)
        }
    }

    abstract fun onSuccess(data: T)

    abstract fun onFail(error: LinkError)

    open fun onFinish() {

    }

    final override fun onComplete() {
        dispatchFinish()
    }

    final override fun onError(e: Throwable) {
        if (e is LinkError) {
            dispatchError(e)
        } else {
            // Non-LinkError throwables are wrapped with the default code -1. The exception's
            // class and message go into the text.
            dispatchError(LinkError(errorMessage = "The observer received unknown error: $e"))
        }
    }

    final override fun onNext(data: T) {
        dispatchSuccess(data)
    }

    /**
     * An override that skips super leaves disposable unset.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

}
