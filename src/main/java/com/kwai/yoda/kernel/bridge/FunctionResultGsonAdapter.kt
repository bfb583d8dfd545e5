/*
 * Turns a FunctionResult into one flat JSON object. It holds result, then message only when it is
 * non-null, then every top-level field of data copied in when data serializes to a JSON object.
 * Data that serializes to an array, a primitive or JSON null is left out.
 */
package com.kwai.yoda.kernel.bridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.kwai.middleware.skywalker.ext.nullAsFalse
import java.lang.reflect.Type

class FunctionResultGsonAdapter : JsonSerializer<FunctionResult> {

    override fun serialize(src: FunctionResult?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement {
        if (src == null || typeOfSrc == null) {
            throw IllegalArgumentException("The data is invalid")
        }
        val dataElement = context?.serialize(src.data)
        val resultObject = JsonObject()
        resultObject.addProperty(KEY_RESULT, src.result)
        src.message?.let {
            resultObject.addProperty(KEY_MESSAGE, it)
        }

        // Data fields are added after result and message, so a field with either name replaces
        // them; for example, data {"result": 5} on a success result gives "result": 5.
        if (dataElement?.isJsonObject.nullAsFalse() && dataElement != null) {
            dataElement.asJsonObject?.run {
                this.entrySet().forEach { entry ->
                    resultObject.add(entry.key, entry.value)
                }
            }
        }

        return resultObject
    }

    companion object {
        private const val KEY_RESULT = "result"
        private const val KEY_MESSAGE = "message"
    }
}
