/*
 * Failure counterpart of the success consumer: it ends the request step, logs the interface
 * result, then passes the throwable to the optional listener for this bundle id.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.log.logInterfaceResult
import io.reactivex.functions.Consumer

class RemoteUpdateManagerGetUpdateListClosure8(
    private val requestStepContext: UpdateStepContext,
    private val updateListener: UpdateStepListener?,
    private val bundleId: String
) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    requestStepContext.requestStepEnd()
    requestStepContext.logInterfaceResult()
    updateListener?.onUpdateInterfaceCompleted(bundleId, e)
  }
}
