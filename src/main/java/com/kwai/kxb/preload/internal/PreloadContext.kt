/*
 * Pairs a preload subscription with its step contexts so both can be cancelled together.
 */
package com.kwai.kxb.preload.internal

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.disposables.Disposable

class PreloadContext(
    val preloadDisposable: Disposable,
    val updateStepContexts: List<UpdateStepContext>
) {
    val isDisposed: Boolean
        get() {
            return preloadDisposable.isDisposed
        }

    fun cancel(cancelSource: String) {
        // Tags every step context with the source before disposing; once disposed, later calls do
        // nothing.
        if (!preloadDisposable.isDisposed) {
            updateStepContexts.forEach { it.cancelSource = cancelSource }
            preloadDisposable.dispose()
        }
    }
}
