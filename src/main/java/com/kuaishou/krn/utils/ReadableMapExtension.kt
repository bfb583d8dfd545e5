/*
 * Each reader returns the given default when the key is absent; a present key is read with the
 * matching typed getter.
 */
package com.kuaishou.krn.utils

import com.facebook.react.bridge.ReadableMap

fun ReadableMap.safeGetInt(key: String, defaultValue: Int?): Int? {
  return if (this.hasKey(key)) getInt(key) else defaultValue
}

fun ReadableMap.safeGetBoolean(key: String, defaultValue: Boolean?): Boolean? {
  return if (this.hasKey(key)) getBoolean(key) else defaultValue
}

fun ReadableMap.safeGetString(key: String, defaultValue: String?): String? {
  return if (this.hasKey(key)) getString(key) else defaultValue
}
