/*
 * Room type converter for untyped columns that reads text as a JSON map of String to Any.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

public class ObjectTypeConverter {
  @TypeConverter
  public fun toObject(value: String?): Any = try {
    GsonHelper.fromJson<Any>(value,
      TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type)!!
  } catch (e: Throwable) {
    // If parsing throws or yields null, the raw text is returned, or "" for null input.
    value ?: ""
  }

  @TypeConverter
  public fun fromObject(value: Any?): String {
    return if (value is String) {
      value
    } else {
      try {
        GsonHelper.toJson(value)
      } catch (e: Throwable) {
        ""
      }
    }
  }

}
