/*
 * Reports whether a nullable string is null or has no characters.
 */
package com.kwai.kmp.sdk.utils

object TextUtils {
  fun isEmpty(str: String?): Boolean {
    return str == null || str.isEmpty()
  }

}
