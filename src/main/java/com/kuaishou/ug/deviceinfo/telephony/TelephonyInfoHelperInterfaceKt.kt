/*
 * Builds the telephony info helper suited to the running Android API level, or returns null when
 * no context is supplied.
 */
@file:JvmName("TelephonyInfoHelperInterfaceKt")

package com.kuaishou.ug.deviceinfo.telephony

import android.content.Context
import android.os.Build

fun getTelephonyInfoHelper(context: Context? = null): TelephonyInfoHelperInterface? {
    return context?.run {
        when {
            // Checks go newest first, so API 27 gets the V26 helper.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> TelephonyInfoHelperV29(this)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> TelephonyInfoHelperV26(this)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> TelephonyInfoHelperV23(this)
            else -> TelephonyInfoHelper(this)
        }
    }
}
