/*
 * Records a failed update-list interface call: it ends the interface step, then stores the error
 * and the fixed code 31000 on the context.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import io.reactivex.functions.Consumer

internal class RemoteUpdateManagerGetUpdateListClosure3(private val requestStepContext: UpdateStepContext) :
    Consumer<Throwable> {
  override fun accept(e: Throwable) {
    requestStepContext.interfaceEnd()
    requestStepContext.error = e
    requestStepContext.errorCode = 31000
  }
}
