package com.kwai.middleware.leia.response

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observes an API call's answer: a result code of 1 hands its data to [onSuccess], any other code
 * or a failure of the call reaches [onFail] as a [LeiaApiError]; [onFinish] follows either.
 */
abstract class BaseApiObserver<T, R : LeiaResponse<T>> : Observer<R> {
  /** The subscription, once the call has started. */
  var disposable: Disposable? = null
    private set

  override fun onSubscribe(disposable: Disposable) {
    this.disposable = disposable
  }

  override fun onNext(response: R) {
    if (response.resultCode == 1) {
      @Suppress("UNCHECKED_CAST")
      onSuccess(response.data as T)
    } else {
      onFail(LeiaApiError("SERVER", resultCode = response.resultCode,
          resultMessage = response.message ?: ""))
    }
  }

  override fun onError(e: Throwable) {
    onFail(e as? LeiaApiError ?: LeiaApiError(cause = e))
    onFinish()
  }

  override fun onComplete() {
    onFinish()
  }

  abstract fun onFinish()

  abstract fun onFail(e: LeiaApiError)

  abstract fun onSuccess(result: T)
}
