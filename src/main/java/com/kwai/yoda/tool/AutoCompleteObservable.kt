package com.kwai.yoda.tool

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Runs [run] with the model when subscribed, then emits the model and completes; what [run] throws
 * reaches the observer as its error.
 */
abstract class AutoCompleteObservable<T : Any>(private val model: T) : ObservableOnSubscribe<T> {

  @Throws(Exception::class)
  abstract fun run(model: T)

  override fun subscribe(emitter: ObservableEmitter<T>) {
    try {
      run(model)
    } catch (e: Exception) {
      emitter.onError(e)
      return
    }
    emitter.onNext(model)
    emitter.onComplete()
  }
}
