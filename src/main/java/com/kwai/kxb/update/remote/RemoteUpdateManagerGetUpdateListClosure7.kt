/*
 * Finishes a successful update-list request: it ends the request step, logs the interface result
 * stored on the context, then tells the optional listener that the interface call for this bundle
 * id completed with no error. The response itself is never read.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.log.logInterfaceResult
import com.kwai.kxb.update.model.UpdateBundleResponse
import io.reactivex.functions.Consumer

class RemoteUpdateManagerGetUpdateListClosure7(
    private val requestStepContext: UpdateStepContext,
    private val updateListener: UpdateStepListener?,
    private val bundleId: String
) :
  Consumer<UpdateBundleResponse<RemoteBundleConfig>> {
  override fun accept(response: UpdateBundleResponse<RemoteBundleConfig>) {
    requestStepContext.requestStepEnd()
    requestStepContext.logInterfaceResult()
    updateListener?.onUpdateInterfaceCompleted(bundleId, null)
  }
}
