/*
 * Replaces the slot-0-only device id and the subscription-based slot count with API 23 calls that
 * work per slot. It keeps the base class's marker strings for a missing service or permission.
 */
package com.kuaishou.ug.deviceinfo.telephony

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

@Suppress("DEPRECATION")
@RequiresApi(Build.VERSION_CODES.M)
open class TelephonyInfoHelperV23(context: Context) : TelephonyInfoHelper(context) {

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getImei(slotIndex: Int): String? {
        return if (telephonyManager != null) {
            if (verifyPermission()) {
                telephonyManager.getDeviceId(slotIndex)
            } else "UG_AUTH_FAILED"
        } else "UG_SERVICE_OBJECT_NULL"
    }

    /**
     * phoneCount counts slots rather than active SIMs and needs no permission. It falls back to -1
     * only when the service is missing.
     */
    override fun getSimSlotCount(): Int = telephonyManager?.phoneCount ?: -1
}
