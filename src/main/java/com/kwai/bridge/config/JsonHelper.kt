/*
 * Pluggable JSON conversion: an object to a string, and a string to a typed object or null.
 */
package com.kwai.bridge.config

interface JsonHelper {
    fun toJson(data: Any): String

    fun <T> fromJson(json: String, clazz: Class<T>): T?
}
