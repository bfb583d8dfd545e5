/*
 * Sends an update step's context to StatLogger under a topic. report first fills the string error
 * fields and upType, so the logged object carries them, and each extension only chooses the topic.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.update.UpdateStepContext

internal fun report(stepContext: UpdateStepContext, logTopic: String) {
    // 填充一些错误信息，可以留给后端解析
    stepContext.fillLogFields()
    StatLogger.logEvent(logTopic, stepContext, stepContext.bundleId)
}

internal fun UpdateStepContext.logInterfaceResult() {
    report(this, "kxb_v2_interface_result")
}

internal fun UpdateStepContext.logUpdateFunnel() {
    report(this, "kxb_v2_up_funnel")
}

internal fun UpdateStepContext.fillLogFields() {
    this.error = this.throwable?.toString()
    // Unlike error, which is reassigned on every call, these keep their earlier values when the
    // throwable is null.
    if (this.patchThrowable != null) {
        this.patchError = this.patchThrowable.toString()
    }
    if (this.fullThrowable != null) {
        this.fullError = this.fullThrowable.toString()
    }
    this.upType = if (this.preload) "preload" else "onDemand"
}
