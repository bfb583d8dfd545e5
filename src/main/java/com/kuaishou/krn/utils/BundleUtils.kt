package com.kuaishou.krn.utils

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * Converts launch options between Android Bundles and plain values: maps and objects become nested
 * Bundles (an object through its JSON fields), lists become ArrayLists, and Bundles read back as
 * maps.
 */
object BundleUtils {
  private val gson = Gson()

  @JvmStatic
  fun toBundle(value: Any?): Bundle {
    val tree = gson.toJsonTree(value)
    return if (tree is JsonObject) objectToBundle(tree) else Bundle()
  }

  @JvmStatic
  fun toList(list: List<*>?): ArrayList<Any?> {
    val result = ArrayList<Any?>()
    list?.forEach { result.add(if (it is Map<*, *>) toBundle(it) else it) }
    return result
  }

  @JvmStatic
  fun toMap(bundle: Bundle?): Map<String, Any?> {
    val map = HashMap<String, Any?>()
    bundle ?: return map
    for (key in bundle.keySet()) {
      @Suppress("DEPRECATION")
      val value = bundle.get(key)
      map[key] = if (value is Bundle) toMap(value) else value
    }
    return map
  }

  private fun objectToBundle(json: JsonObject): Bundle {
    val bundle = Bundle()
    for ((key, value) in json.entrySet()) {
      when {
        value.isJsonNull -> bundle.putString(key, null)
        value is JsonObject -> bundle.putBundle(key, objectToBundle(value))
        value is JsonArray -> bundle.putSerializable(key, arrayToList(value))
        value.asJsonPrimitive.isBoolean -> bundle.putBoolean(key, value.asBoolean)
        value.asJsonPrimitive.isNumber -> bundle.putDouble(key, value.asDouble)
        else -> bundle.putString(key, value.asString)
      }
    }
    return bundle
  }

  private fun arrayToList(json: JsonArray): ArrayList<Serializable?> {
    val list = ArrayList<Serializable?>()
    json.forEach { list.add(elementToValue(it)) }
    return list
  }

  private fun elementToValue(e: JsonElement): Serializable? = when {
    e.isJsonNull -> null
    e is JsonObject -> HashMap(toMap(objectToBundle(e)))
    e is JsonArray -> arrayToList(e)
    e.asJsonPrimitive.isBoolean -> e.asBoolean
    e.asJsonPrimitive.isNumber -> e.asDouble
    else -> e.asString
  }
}
