/*
 * From API 29 on, the IMSI and ICCID lookups return UG_AUTH_FAILED without querying anything. The
 * IMEI lookups are inherited unchanged from the API 26 helper.
 */
package com.kuaishou.ug.deviceinfo.telephony

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class TelephonyInfoHelperV29(context: Context) : TelephonyInfoHelperV26(context) {

    /**
     * This returns null rather than an empty list, so callers must handle null.
     */
    override fun getSimInfoList(context: Context): List<SimInfo>? {
        return null
    }

    // IMSI and ICCID are reported as unavailable from API 29 on
    override fun getImsi(): String {
        return "UG_AUTH_FAILED"
    }

    override fun getImsi(subId: Int): String {
        return "UG_AUTH_FAILED"
    }

    override fun getIccid(): String {
        return "UG_AUTH_FAILED"
    }

    override fun getIccid(subId: Int): String {
        return "UG_AUTH_FAILED"
    }
}
