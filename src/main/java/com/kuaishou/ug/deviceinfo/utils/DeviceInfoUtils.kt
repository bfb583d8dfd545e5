package com.kuaishou.ug.deviceinfo.utils

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

private const val INVALID_MAC = "02:00:00:00:00:00"
private const val ZERO_MAC = "00:00:00:00:00:00"

/** Whether this app holds the permission. */
fun checkPermission(context: Context, permission: String): Boolean =
    context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

@JvmName("hasPermission")
fun Context.checkPermission(permission: String): Boolean = checkPermission(this, permission)

/**
 * Calls the TelephonyManager getter of that name for one subscription (the per-subscription form
 * takes an int and is hidden); null when the device has none or refuses it.
 */
fun getTelephonyId(telephonyManager: TelephonyManager?, methodName: String, subId: Int): String? {
    if (telephonyManager == null) {
        return null
    }
    return try {
        val method = TelephonyManager::class.java.getMethod(methodName, Int::class.javaPrimitiveType)
        method.invoke(telephonyManager, subId) as String?
    } catch (e: Exception) {
        null
    }
}

/** The bytes as two-digit hex joined by the separator; null for null or empty bytes. */
fun ByteArray?.getHexString(separator: String): String? {
    if (this == null || isEmpty()) {
        return null
    }
    return joinToString(separator) { String.format("%02x", it) }
}

/** Blank, all-zero and the placeholder Android hands out without permission are not real addresses. */
fun String?.isInvalidMacAddress(): Boolean =
    isNullOrBlank() || equals(INVALID_MAC, ignoreCase = true) || equals(ZERO_MAC, ignoreCase = true)
