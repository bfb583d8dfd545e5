package com.kuaishou.krn.configs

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

  fun <T> addObserver(key: String, type: Type, defaultValue: T, observer: SwitchValueChangedObserver<T>)
}
