/*
 * Wraps one lazily built Gson, derived from the default KwaiGsonBuilder instance plus a
 * FunctionResult adapter, in static parse and serialize helpers. Null or empty input never reaches
 * Gson: parsing returns null and serializing returns an empty string.
 */
package com.kwai.yoda.kernel.helper

import com.google.gson.JsonObject
import com.kwai.middleware.skywalker.gson.KwaiGsonBuilder
import com.kwai.yoda.kernel.bridge.FunctionResult
import com.kwai.yoda.kernel.bridge.FunctionResultGsonAdapter
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
class GsonHelper {
    companion object {
        /**
         * Built on first use and then shared by every helper below.
         */
        private val sGson by lazy {
            KwaiGsonBuilder.defaultGson.newBuilder()
                    .registerTypeAdapter(FunctionResult::class.java, FunctionResultGsonAdapter())
                    .create()
        }

        @JvmStatic
        fun <T> fromJson(json: String?, typeOfT: Type): T? {
            if (json.isNullOrEmpty()) {
                return null
            }
            return sGson.fromJson(json, typeOfT)
        }

        @JvmStatic
        fun <T> fromJson(json: String?): T? {
            if (json.isNullOrEmpty()) {
                return null
            }
            val type = object : TypeToken<T>() {}.type
            return sGson.fromJson(json, type)
        }

        @JvmStatic
        fun <T> fromJson(json: JsonObject?, typeOfT: Type): T? {
            if (json == null) {
                return null
            }
            return sGson.fromJson(json, typeOfT)
        }

        @JvmStatic
        fun toJson(obj: Any?): String {
            if (obj == null) {
                return ""
            }
            // Serialization errors are logged at info level and become an empty string, so callers
            // cannot tell them apart from null input.
            return try {
                sGson.toJson(obj) ?: ""
            } catch (e: Exception) {
                YodaLogcat.i("GsonHelper", e.toString())
                ""
            }
        }
    }
}
