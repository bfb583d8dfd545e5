package com.kwai.kxb.utils

import kotlin.math.min

/**
 * Compare version string.
 *
 * @param version1 Version 1.
 * @param version2 Version 2.
 *
 * @return 0 if the same, -1 if version1 < version2, otherwise 1
 */
fun compareVersions(version1: String?, version2: String?): Int {
  if (version1 == null && version2 != null) {
    return -1
  } else if (version1 != null && version2 == null) {
    return 1
  } else if (version1 == null && version2 == null) {
    return 0
  }

  val versionArr1 = version1!!.split(".")
  val versionArr2 = version2!!.split(".")

  val compareLength = min(versionArr1.size, versionArr2.size)

  for (index in 0 until compareLength) {
    // A non-numeric segment such as "1.a" throws NumberFormatException.
    val vArr1 = versionArr1[index].toInt()
    val vArr2 = versionArr2[index].toInt()

    if (vArr1 < vArr2) {
      return -1
    } else if (vArr1 > vArr2) {
      return 1
    }
  }

  // 补位回归到原位效果
  // 1.0.0 = 1.0 = 1
  // 1.1 > 1.0.1
  // 1 < 2.0.0
  if (versionArr1.size > compareLength) {
    // 4.3.0.1, 4.3
    return if (versionArr1.drop(compareLength).all { it.toInt() == 0 }) {
      0
    } else 1
  } else if (versionArr2.size > compareLength) {
    // 4.3, 4.3.0.1
    return if (versionArr2.drop(compareLength).all { it.toInt() == 0 }) {
      0
    } else -1
  }

  return 0
}
