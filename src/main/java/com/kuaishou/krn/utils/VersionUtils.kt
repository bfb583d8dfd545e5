package com.kuaishou.krn.utils

import com.facebook.react.modules.systeminfo.ReactNativeVersion
import com.kuaishou.krn.BuildConfig

/**
 * The versions KRN reports: React Native's ("0.70.15", from React Native's own version map) and
 * KRN's SDK version as a number, the minor part of BuildConfig.KRN_SDK_VERSION ("0.172.1.0-…"
 * gives 172), which is what moves from one KRN release to the next.
 */
object VersionUtils {

  @JvmStatic
  fun getRNVersion(): String {
    val version = ReactNativeVersion.VERSION
    val base = "${version["major"]}.${version["minor"]}.${version["patch"]}"
    val prerelease = version["prerelease"]
    return if (prerelease == null) base else "$base-$prerelease"
  }

  @JvmStatic
  fun getSDKVersion(): Int {
    return BuildConfig.KRN_SDK_VERSION.split('.', '-').getOrNull(1)?.toIntOrNull() ?: 0
  }
}
