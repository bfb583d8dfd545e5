/*
 * Room type converter that stores a String-to-String map as JSON text, with empty text and empty
 * maps standing for each other.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

public class StringMapTypeConverter {
  @TypeConverter
  public fun toStringMap(value: String?): Map<String, String> {
    if (value.isNullOrEmpty()) {
      return mutableMapOf()
    }
    return try {
      // The !! turns a null parse result into an exception, so it falls into the catch and yields
      // an empty map.
      GsonHelper.fromJson<Map<String, String>>(value, StringMapTypeToken().type)!!
    } catch (e: Throwable) {
      mutableMapOf()
    }
  }

  @TypeConverter
  public fun fromStringMap(map: MutableMap<String, String>?): String {
    if (map.isNullOrEmpty()) {
      return ""
    }
    return try {
      GsonHelper.toJson(map)
    } catch (e: Throwable) {
      ""
    }
  }

  class StringMapTypeToken : TypeToken<Map<String, String>>()

}
