/*
 * Reads SIM and telephony identifiers, and getTelephonyInfoHelper uses it directly below API 23;
 * versioned subclasses override its methods. Getters that use TelephonyManager check the manager
 * and READ_PHONE_STATE first. When either is missing they return "UG_SERVICE_OBJECT_NULL" or
 * "UG_AUTH_FAILED" instead of a value. Getters indexed by subscription try getTelephonyId first,
 * and fall back to the default-subscription getter only for subId 0. SIM enumeration feeds
 * SubscriptionManager results to a callback, then also feeds the siminfo provider's rows unless
 * the caller reports it is resolved.
 */
package com.kuaishou.ug.deviceinfo.telephony

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.kuaishou.ug.deviceinfo.DeviceInfoManager
import com.kuaishou.ug.deviceinfo.utils.checkPermission
import com.kuaishou.ug.deviceinfo.utils.getTelephonyId

@Suppress("DEPRECATION")
open class TelephonyInfoHelper(private val context: Context) : TelephonyInfoHelperInterface {

    /**
     * May be null when the service is unavailable, so every getter checks it before use. It is
     * public so subclasses can make their own calls.
     */
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    override fun verifyPermission() = checkPermission(context, permission)

    @SuppressLint("MissingPermission")
    override fun getSimSlotCount(): Int {
        // SubscriptionManager exists only from API 22, so older devices report one slot. On newer
        // ones the value counts active subscriptions, so it is 0 with no SIM inserted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptionManager = context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
            if (subscriptionManager != null && verifyPermission()) {
                subscriptionManager.activeSubscriptionInfoCount
            } else {
                // -3: permission missing, -1: service unavailable
                if (null != subscriptionManager) {
                    -3
                } else {
                    -1
                }
            }
        } else {
            1
        }
    }

    /**
     * Uses the context argument rather than the constructor's context. action may run twice for
     * the same SIM: once from SubscriptionManager and again from the provider when resolved
     * returns false.
     */
    @SuppressLint("MissingPermission")
    open fun enumerateSubscriptionInfoList(
            context: Context,
            action: (simInfo: SimInfo) -> Unit,
            resolved: () -> Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptionManager = context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
            if (checkPermission(context, permission) && subscriptionManager != null) {
                // The active list can be null, for example with no SIM, and then nothing is
                // delivered from this source.
                subscriptionManager.activeSubscriptionInfoList?.forEach {
                    val simInfo = SimInfo(
                            it.subscriptionId,
                            it.iccId,
                            it.simSlotIndex,
                            it.displayName?.toString(),
                            it.carrierName?.toString(),
                            it.number)
                    DeviceInfoManager.logger.info("TelephonyInfoHelper", "SubscriptionManager - SimInfo: $simInfo")
                    action(simInfo)
                }
            }
        }
        // resolved is evaluated only after the first pass, so the caller can judge from what
        // action has already collected. This includes the case below API 22 or without permission,
        // where nothing was collected.
        if (!resolved()) {
            getSimInfoList(context)?.forEach {
                action(it)
            }
        }
    }

    override fun getCarrierName(): String? {
        return if (telephonyManager != null) {
            // API 29 reads the SIM-specific carrier id name and API 28 the plain carrier id name.
            // Neither path checks READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                telephonyManager.simSpecificCarrierIdName?.toString()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                telephonyManager.simCarrierIdName?.toString()
            } else {
                "UG_SERVICE_OBJECT_NULL"
            }
        } else "UG_SERVICE_OBJECT_NULL"
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getImsi(subId: Int): String? = getTelephonyId(telephonyManager, "getSubscriberId", subId).let {
        // The fallback applies only to subId 0. For example, a blank result for subId 1 is
        // returned as is, and a blank result for subId 0 is replaced by the default subscriber id.
        if (it.isNullOrBlank() && subId == 0) {
            getImsi()
        } else {
            it
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getImsi(): String? {
        return if (telephonyManager != null) {
            if (verifyPermission()) {
                telephonyManager.subscriberId
            } else "UG_AUTH_FAILED"
        } else "UG_SERVICE_OBJECT_NULL"
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getIccid(subId: Int): String? = getTelephonyId(telephonyManager, "getSimSerialNumber", subId).let {
        if (it.isNullOrBlank() && subId == 0) {
            getIccid()
        } else {
            it
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getIccid(): String? {
        return if (telephonyManager != null) {
            if (verifyPermission()) {
                telephonyManager.simSerialNumber
            } else "UG_AUTH_FAILED"
        } else "UG_SERVICE_OBJECT_NULL"
    }

    /**
     * Delegates to slot 0, so a subclass that overrides getImei(slotIndex) also changes this
     * method.
     */
    override fun getImei(): String? = getImei(0)

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getImei(slotIndex: Int): String? {
        // Here only slot 0 is answered, through the slot-less deviceId; every other slot yields
        // null.
        return if (slotIndex == 0) {
            if (telephonyManager != null) {
                if (verifyPermission()) {
                    telephonyManager.deviceId
                } else "UG_AUTH_FAILED"
            } else "UG_SERVICE_OBJECT_NULL"
        } else null
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getPhoneNumber(subId: Int) = getTelephonyId(telephonyManager, "getLine1Number", subId).let {
        // Same fallback rule as getImsi(subId), applied to the line number.
        if (it.isNullOrBlank() && subId == 0) {
            getPhoneNumber()
        } else {
            it
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getPhoneNumber(): String? {
        return if (telephonyManager != null) {
            if (verifyPermission()) {
                telephonyManager.line1Number
            } else "UG_AUTH_FAILED"
        } else "UG_SERVICE_OBJECT_NULL"
    }

    /**
     * Reads the telephony siminfo provider. The cursor is closed when reading ends, even if a row
     * read throws, and an empty result or a null cursor returns null rather than an empty list.
     */
    open fun getSimInfoList(context: Context): List<SimInfo>? {
        val cursor = context.contentResolver?.query(
                Uri.parse("content://telephony/siminfo"),
                arrayOf("_id", "icc_id", "sim_id", "display_name", "carrier_name", "number"),
                null,
                null,
                null
        )
        val simInfoList = arrayListOf<SimInfo>()
        cursor?.apply {
            try {
                while (moveToNext()) {
                    // The provider's _id is stored as the subscription id and sim_id as the slot
                    // index.
                    val subId = getInt(getColumnIndex("_id"))
                    val iccid = getString(getColumnIndex("icc_id"))
                    val simSlotIndex = getInt(getColumnIndex("sim_id"))
                    val displayName = getString(getColumnIndex("display_name"))
                    val carrierName = getString(getColumnIndex("carrier_name"))
                    val number = getString(getColumnIndex("number"))
                    val simInfo = SimInfo(subId, iccid, simSlotIndex, displayName, carrierName, number)
                    DeviceInfoManager.logger.info("TelephonyInfoHelper", "ContentProvider - SimInfo: $simInfo")
                    simInfoList.add(simInfo)
                }
            } finally {
                close()
            }
        }
        return simInfoList.run {
            isNotEmpty()
        }.let {
            if (it) {
                simInfoList
            } else {
                null
            }
        }
    }

    companion object {
        /**
         * The single permission checked by both verifyPermission and
         * enumerateSubscriptionInfoList.
         */
        @Suppress("SpellCheckingInspection")
        private const val permission = Manifest.permission.READ_PHONE_STATE
    }
}
