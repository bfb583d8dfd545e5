/*
 * Parses the Android Gradle Plugin version constant once and derives flags for the ranges this
 * code supports: 3.4 through 3.x, exactly 4.2, and 7 or later. For example, 7.2.1 sets only
 * AGP_V7_0.
 */
package com.kwai.asuka.gradle

import com.android.builder.model.Version
import com.android.repository.Revision

val ANDROID_GRADLE_PLUGIN_VERSION: Revision =
    Revision.parseRevision(Version.ANDROID_GRADLE_PLUGIN_VERSION)
val AGP_V3_X: Boolean =
    ANDROID_GRADLE_PLUGIN_VERSION.major >= 3 // AGP版本大于等于3

internal val AGP_V3_4 = AGP_V3_X && ANDROID_GRADLE_PLUGIN_VERSION.major == 3 &&
    ANDROID_GRADLE_PLUGIN_VERSION.minor >= 4

internal val AGP_V4_2 =
    (ANDROID_GRADLE_PLUGIN_VERSION.major == 4 && ANDROID_GRADLE_PLUGIN_VERSION.minor == 2)

internal val AGP_V7_0 =
    ANDROID_GRADLE_PLUGIN_VERSION.major >= 7
