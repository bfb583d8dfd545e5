/*
 * Gson serializer that flattens a BridgeResult into one JSON object: result, message only when
 * non-null, then the top-level fields of the serialized data.
 */
package com.kwai.yoda.kernel.bridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.kwai.middleware.skywalker.ext.nullAsFalse
import java.lang.reflect.Type

class BridgeResultSerializer : JsonSerializer<BridgeResult> {

    companion object {}

    override fun serialize(src: BridgeResult?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // Null input is rejected instead of serialized as JSON null.
        if (src == null || typeOfSrc == null) {
            throw IllegalArgumentException("The data is invalid")
        }
        // With no context, data stays null and only result and message are written.
        val data = context?.serialize(src.data)
        return JsonObject().apply {
            addProperty("result", src.result)
            src.message?.let {
                addProperty("message", it)
            }
            val isJsonObject = data?.isJsonObject.nullAsFalse()
            if (isJsonObject && data != null) {
                // Only object data is merged; arrays and primitives are dropped. A data key named
                // result or message replaces the earlier property.
                data.asJsonObject?.entrySet()?.forEach { (key, value) ->
                    add(key, value)
                }
            }
        }
    }
}
