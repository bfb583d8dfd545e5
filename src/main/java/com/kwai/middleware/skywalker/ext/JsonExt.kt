/*
 * Null-tolerant readers over a Gson JsonObject, each looking up a key and returning the value only
 * when its JSON type matches, otherwise the caller's default. A missing key, an explicit JSON
 * null, a null receiver and a mismatched type all collapse into that default. The readers are
 * independent and share no state; readBase64Bytes builds on readString, and the Gson extension
 * adds a parse with a reified type.
 */
package com.kwai.middleware.skywalker.ext

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken as TypeReference

/**
 * 对JSON的空值判断
 *
 * @param key Json key
 * @return JsonElement是否有值，为null时返回false，有值时返回true
 */
fun JsonObject?.hasItem(key: String): Boolean {
  if (this == null) {
    return false
  }
  // A key present with an explicit JSON null returns false, the same as an absent key.
  if (this.has(key)) {
    return !this.get(key).isJsonNull
  }
  return false
}

/**
 * 如果元素存在，返回元素的String表示。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的String
 * @return 元素不存在，返回defaultValue，否则返回元素String表示
 */
fun JsonObject?.readAsString(key: String, defaultValue: String? = ""): String? {
  // Primitives give their text form, so 5 yields "5" and true yields "true"; objects and arrays
  // are serialized again, so {"b":1} yields the string {"b":1}. A JSON null falls through to
  // defaultValue.
  return this?.get(key)?.let { element ->
    if (element.isJsonPrimitive) {
      element.asString
    } else if (element.isJsonObject or element.isJsonArray) {
      element.toString()
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回Long类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的Long
 * @return 元素不存在，返回defaultValue，否则返回value类型元素
 */
fun JsonObject?.readLong(key: String, defaultValue: Long = 0): Long {
  return this?.get(key)?.let { element ->
    if (element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
      element.asLong
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回Int类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的Int
 * @return 元素不存在，返回defaultValue，否则返回value类型元素
 */
fun JsonObject?.readInt(key: String, defaultValue: Int = 0): Int {
  return this?.get(key)?.let { element ->
    if (element.isJsonPrimitive && element.asJsonPrimitive.isNumber) {
      element.asInt
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回String类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的String
 * @return 元素不存在，返回defaultValue，否则返回value类型元素
 */
fun JsonObject?.readString(key: String, defaultValue: String? = ""): String? {
  return this?.get(key)?.let { element ->
    if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
      element.asString
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回Float类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的Float
 * @return 元素不存在，返回defaultValue，否则返回value类型元素
 */
fun JsonObject?.readFloat(key: String, defaultValue: Float = 0.0f): Float {
  return this?.get(key)?.let { jsonElement ->
    if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isNumber) {
      jsonElement.asFloat
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回Boolean类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的boolean
 * @return 元素不存在，返回defaultValue，否则返回出来的value值
 */
fun JsonObject?.readBoolean(key: String, defaultValue: Boolean = false): Boolean {
  return this?.get(key)?.let { jsonElement ->
    if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isBoolean) {
      jsonElement.asBoolean
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 如果元素存在，返回Double类型值元素。
 *
 * @param key          元素key
 * @param defaultValue 如果元素不存在返回的Double
 * @return 元素不存在，返回defaultValue，否则返回value类型元素
 */
fun JsonObject?.readDouble(key: String, defaultValue: Double = 0.0): Double {
  return this?.get(key)?.let { jsonElement ->
    if (jsonElement.isJsonPrimitive && jsonElement.asJsonPrimitive.isNumber) {
      jsonElement.asDouble
    } else {
      defaultValue
    }
  } ?: defaultValue
}

/**
 * 读取String类型元素并按Base64解码，元素不存在时解码空串。
 */
fun JsonObject.readBase64Bytes(key: String): ByteArray {
  // Missing or non-string values are decoded from the empty fallback; Base64.decode throws
  // IllegalArgumentException on malformed input.
  return Base64.decode(this.readString(key) ?: "", Base64.DEFAULT)
}

fun JsonObject.forEach(action: (String, JsonElement) -> Unit) {
  // Each key is passed with its stored element, which is JsonNull when the JSON holds an explicit
  // null.
  keySet().forEach { action(it, get(it)) }
}

inline fun <reified T> Gson.fromJson(json: String): T {
  // The anonymous TypeToken subclass keeps the full generic type of T, such as List<String>, which
  // a plain Class would lose to erasure.
  return fromJson(json, object: TypeReference<T>() {}.type)
}
