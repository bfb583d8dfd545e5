/*
 * Room type converter that stores a map of String to OfflineResponseInfo as JSON text, parsed
 * through the nested TypeToken.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.kwai.yoda.offline.model.OfflineResponseInfo

public class OfflineModelMapTypeConverter {
  @TypeConverter
  public fun toOfflineModelMap(value: String?): Map<String, OfflineResponseInfo> {
    // Null or empty text and any parse failure each give a new empty mutable map.
    if (value.isNullOrEmpty()) {
      return mutableMapOf()
    }
    return try {
      GsonHelper.fromJson(value, OfflineModelMapTypeToken().type)
    } catch (e: Throwable) {
      mutableMapOf()
    }
  }

  @TypeConverter
  public fun fromOfflineModelMap(
    map: MutableMap<String, OfflineResponseInfo>?): String {
    // Null and empty maps are both stored as "", which reads back as an empty map.
    if (map.isNullOrEmpty()) {
      return ""
    }
    return try {
      GsonHelper.toJson(map)
    } catch (e: Throwable) {
      ""
    }
  }

  class OfflineModelMapTypeToken : TypeToken<Map<String, OfflineResponseInfo>>()

}
