/*
 * Room type converter that stores a LaunchModel column as JSON text through GsonHelper.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.helper.GsonHelper
import androidx.room.TypeConverter
import com.kwai.yoda.model.LaunchModel

public class LaunchModelTypeConverter {
  @TypeConverter
  public fun toLaunchModel(value: String?): LaunchModel? = try {
    GsonHelper.fromJson(value, LaunchModel::class.java)
  } catch (e: Throwable) {
    null
  }

  @TypeConverter
  public fun fromLaunchModel(model: LaunchModel?): String = try {
    // A null model is replaced by the string "{}" before serializing, and any failure also yields
    // "{}".
    GsonHelper.toJson(model ?: "{}")
  } catch (e: Throwable) {
    "{}"
  }
}
