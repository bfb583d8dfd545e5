/*
 * Room type converters that store business data as JSON text and read it back as a string-keyed
 * map.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class BizDataConverter {

  @TypeConverter
  fun fromJson(value: String?): Any {
    return try {
      val type: Type = TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type
      GsonHelper.fromJson<Any>(value, type)!!
    } catch (e: Throwable) {
      // If parsing throws or yields null, the raw text is returned instead, or an empty string for
      // null input.
      value?: ""
    }
  }

  @TypeConverter
  fun toJson(data: Any?): String {
    return try {
      if (data is String) {
        data
      } else {
        GsonHelper.toJson(data)
      }
    } catch (e: Throwable) {
      ""
    }
  }
}
