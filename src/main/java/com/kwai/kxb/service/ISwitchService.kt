/*
 * Declares a switch lookup interface whose default bodies just hand back the supplied default and
 * register nothing.
 */
package com.kwai.kxb.service

import com.google.gson.JsonElement
import java.lang.reflect.Type

interface ISwitchService {
  fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T?): T? {
    return defaultValue
  }

  fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement? {
    return defaultValue
  }

  fun addObserver(key: String, expConfigChangeListener: ExpConfigChangeListener): Unit {
  }
}
