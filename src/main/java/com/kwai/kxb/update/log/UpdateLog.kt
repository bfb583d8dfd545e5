/*
 * Reports update-step statistics. Each named helper first copies the step context's error objects
 * into string fields and sets its load type, then sends one event to StatLogger with the context
 * and its bundle id.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.update.UpdateStepContext

/**
 * 上报统计事件日志
 */
internal fun UpdateStepContext.logStatEvent(eventName: String) {
    // Runs before sending so the event carries the current error strings and load type.
    fillErrorFields(this)
    StatLogger.logEvent(eventName, this, this.getBundleId())
}

internal fun UpdateStepContext.logInterfaceResult() {
    logStatEvent("kxb_v2_interface_result")
}

internal fun UpdateStepContext.logUpdateFunnel() {
    logStatEvent("kxb_v2_up_funnel")
}

private fun fillErrorFields(context: UpdateStepContext) {
    //错误信息
    context.setErrorMessage(context.getInterfaceError()?.toString())
    // Parse and failure messages are set only when an error exists, so earlier values stay; the
    // interface message is always overwritten, with null if there is no error.
    if (context.getParseError() != null) {
        context.setParseErrorMessage(context.getParseError().toString())
    }

    if (context.getFailureError() != null) {
        context.setFallbackErrorMessage(context.getFailureError().toString())
    }

    //加载方式
    context.setLoadType(if (context.isPreload()) "preload" else "onDemand")
}
