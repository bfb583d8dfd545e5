/*
 * Room type converters that persist a launch model as JSON. Unreadable input reads back as null,
 * and a serialization failure writes an empty JSON object.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.kwai.yoda.model.LaunchModel

class LaunchOptionsConverter {

  @TypeConverter
  fun fromJson(value: String?): LaunchModel? {
    return try {
      GsonHelper.fromJson(value, LaunchModel::class.java)
    } catch (e: Throwable) {
      null
    }
  }

  @TypeConverter
  fun toJson(data: LaunchModel?): String {
    return try {
      GsonHelper.toJson(data ?: "{}")
    } catch (e: Throwable) {
      "{}"
    }
  }
}
