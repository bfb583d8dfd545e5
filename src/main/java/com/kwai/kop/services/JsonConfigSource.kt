/*
 * Reads config by key, as raw Gson JSON or converted to a given type, with a default.
 */
package com.kwai.kop.services

import com.google.gson.JsonElement
import java.lang.reflect.Type

interface JsonConfigSource {

    fun getJson(key: String, defaultValue: JsonElement?): JsonElement?

    fun <T> getTyped(key: String, typeOfT: Type, defaultValue: T?): T?
}
