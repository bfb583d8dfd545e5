/*
 * Room type converters that store a string-to-string map as JSON, so empty maps round-trip through
 * an empty string.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringMapConverter {

  @TypeConverter
  fun fromJson(value: String?): Map<String, String> {
    return if (value.isNullOrEmpty()) {
      mutableMapOf()
    } else {
      try {
        val type: Type = object : TypeToken<Map<String, String>>() {}.type
        // A null parse result also becomes an empty map, so callers never receive null.
        GsonHelper.fromJson(value, type) ?: mutableMapOf()
      } catch (e: Throwable) {
        mutableMapOf()
      }
    }
  }

  @TypeConverter
  fun toJson(map: Map<String, String>?): String {
    return if (map.isNullOrEmpty()) {
      ""
    } else {
      try {
        GsonHelper.toJson(map)
      } catch (e: Throwable) {
        ""
      }
    }
  }
}
