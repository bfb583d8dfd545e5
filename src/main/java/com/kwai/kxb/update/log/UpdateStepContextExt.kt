/*
 * Sends an update step context to the stat logger under either the funnel key or the
 * interface-result key. Before sending, it copies the context's error objects into string fields
 * and sets the update type.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.update.UpdateStepContext

private fun log(context: UpdateStepContext, eventName: String) {
  // This must run before logEvent, because the context itself is the params that get logged.
  context.prepareForLog()
  StatLogger.logEvent(
    key = eventName,
    params = context,
    bundleId = context.bundleId
  )
}

fun UpdateStepContext.logInterfaceResult() {
  log(this, KxbEventKeyConstants.UPDATE_INTERFACE_RESULT)
}

fun UpdateStepContext.logUpdateFunnel() {
  log(this, KxbEventKeyConstants.UPDATE_FUNNEL)
}

private fun UpdateStepContext.prepareForLog() {
  errorsString = error?.toString()
  // Unlike errorsString, the patch and full strings keep their earlier value when the error is
  // null.
  if (this.patchError != null) {
    this.patchErrorString = this.patchError.toString()
  }
  if (this.fullError != null) {
    this.fullErrorString = this.fullError.toString()
  }
  // The update type is "preload" when isPreload is true and "onDemand" otherwise.
  this.upType = if (this.isPreload) "preload" else "onDemand"
}
