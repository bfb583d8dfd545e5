/*
 * Builds custom stat events tagged with the sdk name "azeroth" and a sample ratio, then hands them
 * to the logger of the Azeroth singleton. Each logEvent overload gets a fresh builder from
 * buildCustomStatEvent, which attaches freshly built common params, then sets the value, builds
 * the event and submits it.
 */
package com.kwai.middleware.azeroth.logger.internal

import androidx.annotation.FloatRange
import androidx.annotation.RestrictTo
import com.google.gson.JsonObject
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.logger.CommonParams
import com.kwai.middleware.azeroth.logger.CustomStatEvent

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AzerothLoggerHelper {

    /**
     * The 0..1 range is only annotated, not checked here, so an out-of-range ratio reaches
     * sampleRatio unchanged.
     */
    fun buildCommonParams(@FloatRange(from = 0.0, to = 1.0) ratio: Float = 1.0f): CommonParams.Builder = CommonParams
        .builder()
        .sdkName("azeroth")
        .sampleRatio(ratio)

    private fun buildCustomStatEvent(
        key: String,
        @FloatRange(from = 0.0, to = 1.0) ratio: Float = 1.0f
    ): CustomStatEvent.Builder = CustomStatEvent
        .builder()
        .key(key)
        .commonParams(buildCommonParams(ratio).build())

    fun logEvent(
        key: String, value: String,
        @FloatRange(from = 0.0, to = 1.0) sampleRatio: Float = 1.0f
    ) {
        Azeroth
            .get()
            .logger
            .addCustomStatEvent(buildCustomStatEvent(key, sampleRatio).value(value).build())
    }

    fun logEvent(
        key: String, value: Map<String, String>,
        @FloatRange(from = 0.0, to = 1.0) sampleRatio: Float = 1.0f
    ) {
        Azeroth
            .get()
            .logger
            .addCustomStatEvent(buildCustomStatEvent(key, sampleRatio).value(value).build())
    }

    fun logEvent(
        key: String, value: JsonObject,
        @FloatRange(from = 0.0, to = 1.0) sampleRatio: Float = 1.0f
    ) {
        // Only this JsonObject overload catches exceptions and prints the stack trace; the string
        // and map overloads let failures propagate to the caller.
        try {
            Azeroth
                .get()
                .logger
                .addCustomStatEvent(buildCustomStatEvent(key, sampleRatio).value(value).build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
