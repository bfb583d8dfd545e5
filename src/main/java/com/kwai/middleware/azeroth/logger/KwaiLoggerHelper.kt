/*
 * Sends SDK metrics to Azeroth2.logger, tagging each event with the constructor's sdkName and an
 * empty subBiz. When that logger is null, events are silently dropped.
 */
package com.kwai.middleware.azeroth.logger

import com.kwai.middleware.azeroth.Azeroth2

class KwaiLoggerHelper(@JvmField val sdkName: String) {
    
    @JvmField
    val subBiz = ""

    /**
     * The parameter shadows the property: the key uses the passed name, while the common params
     * keep the constructor's. For example, ("push", 120) gives key "sdk_init_duration_push" and
     * value "120". Empty names and non-positive durations are skipped.
     */
    fun logSdkInitDuration(sdkName: String, duration: Long) {
        if (sdkName.isNotEmpty() && duration > 0) {
            addCustomStatEvent("sdk_init_duration_$sdkName", duration.toString())
        }
    }

    fun addCustomStatEvent(key: String, value: String?) {
        Azeroth2.logger?.addCustomStatEvent(
            CustomStatEvent.builder()
                .commonParams(CommonParams.builder().sdkName(sdkName).subBiz(subBiz).build())
                .key(key)
                .value(value)
                .build()
        )
    }

    fun addExceptionEvent(throwable: Throwable) {
        Azeroth2.logger?.addExceptionEvent(sdkName, subBiz, throwable)
    }

    fun logMethodDuration(method: String, duration: Long) {
        if (method.isNotEmpty() && duration > 0) {
            addCustomStatEvent("method_duration_$method", duration.toString())
        }
    }
}
