package com.kwai.middleware.leia.response

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observes a request's [LeiaResponse]: a successful answer gives [onSuccess] its data, a failed
 * answer or an error gives [onFail] a [LeiaApiError]; [onFinish] follows either.
 */
abstract class BaseApiObserver<T, R : LeiaResponse<T>> : Observer<R> {

  /** The subscription, once the call has started. */
  var disposable: Disposable? = null
    private set

  override fun onSubscribe(disposable: Disposable) {
    this.disposable = disposable
  }

  override fun onNext(response: R) {
    if (response.isSuccess) {
      @Suppress("UNCHECKED_CAST")
      onSuccess(response.data as T)
    } else {
      onFail(LeiaApiError(LeiaApiError.TYPE_SERVER, resultCode = response.resultCode,
        resultMessage = response.message ?: ""))
    }
  }

  override fun onError(e: Throwable) {
    onFail(LeiaApiError.from(e))
    onFinish()
  }

  override fun onComplete() {
    onFinish()
  }

  fun dispose() {
    disposable?.dispose()
  }

  open fun onFinish() {}

  abstract fun onFail(e: LeiaApiError)

  abstract fun onSuccess(result: T)
}
