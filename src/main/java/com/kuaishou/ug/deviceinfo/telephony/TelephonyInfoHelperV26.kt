/*
 * Provides IMEI lookups for API 26 and above. Each lookup returns the platform IMEI only when a
 * telephony manager exists and verifyPermission passes, and returns a fixed marker string
 * otherwise.
 */
package com.kuaishou.ug.deviceinfo.telephony

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
open class TelephonyInfoHelperV26(context: Context) : TelephonyInfoHelperV23(context) {

    @SuppressLint("MissingPermission")
    override fun getImei(slotIndex: Int): String? {
        return when {
            null != telephonyManager && verifyPermission() -> telephonyManager.getImei(slotIndex)
            // This branch is reached only after the first one fails. A null manager therefore
            // gives this marker, while a present manager that fails the permission check falls
            // through to UG_AUTH_FAILED.
            telephonyManager == null -> "UG_SERVICE_OBJECT_NULL"
            else -> "UG_AUTH_FAILED"
        }
    }

    @SuppressLint("MissingPermission")
    override fun getImei(): String? {
        return when {
            null != telephonyManager && verifyPermission() -> telephonyManager.getImei()
            telephonyManager == null -> "UG_SERVICE_OBJECT_NULL"
            else -> "UG_AUTH_FAILED"
        }
    }
}
