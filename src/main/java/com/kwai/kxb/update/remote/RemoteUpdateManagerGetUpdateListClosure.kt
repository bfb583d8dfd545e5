/*
 * Starts the update-list interface step on the request context when a Disposable arrives; the
 * disposable is ignored.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class RemoteUpdateManagerGetUpdateListClosure(private val requestStepContext: UpdateStepContext) :
  Consumer<Disposable> {
  override fun accept(disposable: Disposable) {
    requestStepContext.interfaceStart()
  }
}
