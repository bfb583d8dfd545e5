package com.kuaishou.krn.configs

import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * The host's switch (remote configuration) service as KRN reads it: typed values by key with a
 * default, and observers told when a key's value changes.
 */
interface IKSwitch {
  fun getBoolean(key: String, defaultValue: Boolean): Boolean

  fun getInt(key: String, defaultValue: Int): Int

  fun getLong(key: String, defaultValue: Long): Long

  fun getString(key: String, defaultValue: String?): String?

  fun <T> getValue(key: String, type: Type, defaultValue: T): T?

  /**
   * The value of [key] in the switch project [projectName] (KDS tools and React Native's switch
   * managers ask by project); a service without projects reads the key alone.
   */
  fun <T> getValue(projectName: String?, key: String?, type: Type?, defaultValue: T): T? =
    if (key == null || type == null) defaultValue else getValue(key, type, defaultValue)

  fun getJsonElement(projectName: String?, key: String?, defaultValue: JsonElement?): JsonElement? =
    if (key == null) defaultValue else getValue(key, JsonElement::class.java, defaultValue)

  fun <T> addObserver(key: String, type: Type, defaultValue: T, observer: SwitchValueChangedObserver<T>)
}
