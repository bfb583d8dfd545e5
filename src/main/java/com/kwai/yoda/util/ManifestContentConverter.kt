/*
 * Room type converters that store a map of manifest content parameters as JSON text. Null, empty
 * or unparseable text reads back as an empty mutable map.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.kwai.yoda.offline.model.ManifestContentParam
import java.lang.reflect.Type

class ManifestContentConverter {

  @TypeConverter
  fun fromJson(value: String?): Map<String, ManifestContentParam> {
    return if (value.isNullOrEmpty()) {
      mutableMapOf()
    } else {
      try {
        // The anonymous TypeToken subclass keeps the generic value type, so Gson builds
        // ManifestContentParam values rather than plain maps.
        val type: Type = object : TypeToken<Map<String, ManifestContentParam>>() {}.type
        GsonHelper.fromJson(value, type) ?: mutableMapOf()
      } catch (e: Throwable) {
        mutableMapOf()
      }
    }
  }

  @TypeConverter
  fun toJson(map: Map<String, ManifestContentParam>?): String {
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
