/*
 * Forwards chunk responses and completion to an RxJava Observer, but drops them once the shared
 * Disposable is disposed. After the observer's onComplete returns, an IKwaiDisposable is also
 * marked as chunk-completed.
 */
package com.velbeno.retrofit.chunk

import com.velbeno.retrofit.rxjava2.IKwaiDisposable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response as i_2

class ChunkInternalObserver<T : Any>(
    private val observer: Observer<in i_2<T>>,
    private val disposable: Disposable
) {

    private val isDisposed: Boolean
        get() {
            return disposable.isDisposed
        }

    fun onComplete() {
        if (isDisposed) return
        observer.onComplete()
        if (disposable is IKwaiDisposable) {
            disposable.markChunkCompleted()
        }
    }

    fun onNext(response: i_2<T>) {
        if (isDisposed) return
        observer.onNext(response)
    }
}
