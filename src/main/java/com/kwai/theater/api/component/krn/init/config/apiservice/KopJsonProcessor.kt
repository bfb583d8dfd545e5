/*
 * Acts as KOP's switch source with no backing store: every lookup returns the caller's default and
 * ignores the key and the requested type.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.google.gson.JsonElement
import com.kwai.kop.services.JsonConfigSource
import java.lang.reflect.Type

class KopJsonProcessor: JsonConfigSource{
    override fun getJson(key: String, defaultValue: JsonElement?): JsonElement? {
        return defaultValue
    }

    override fun <T> getTyped(key: String, type: Type, defaultValue: T?): T? {
        return defaultValue
    }
}
