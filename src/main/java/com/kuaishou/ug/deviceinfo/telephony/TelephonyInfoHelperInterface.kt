/*
 * Declares the telephony queries that all helper versions answer. getTelephonyInfoHelper picks the
 * most specific implementation for the running API level.
 */
package com.kuaishou.ug.deviceinfo.telephony

import android.content.Context
import android.os.Build

interface TelephonyInfoHelperInterface {
    fun verifyPermission(): Boolean
    fun getSimSlotCount(): Int
    fun getCarrierName(): String?
    fun getImsi(): String?
    fun getImsi(subId: Int): String?
    fun getIccid(): String?
    fun getIccid(subId: Int): String?
    fun getImei(): String?
    fun getImei(slotIndex: Int): String?
    fun getPhoneNumber(): String?
    fun getPhoneNumber(subId: Int): String?
}

fun getTelephonyInfoHelper(context: Context? = null): TelephonyInfoHelperInterface? {
    if (null != context) {
        // Levels are tested from newest to oldest, so API 30 gets the V29 helper, API 27 the V26
        // helper and API 24 the V23 helper. A null context returns null instead of a helper.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> TelephonyInfoHelperV29(context)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> TelephonyInfoHelperV26(context)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> TelephonyInfoHelperV23(context)
            else -> TelephonyInfoHelper(context)
        }
    }
    return null
}
