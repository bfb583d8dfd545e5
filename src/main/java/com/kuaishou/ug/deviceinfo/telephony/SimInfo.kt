/*
 * Holds one SIM subscription, built either from SubscriptionManager or from the siminfo content
 * provider. toString prints every field, and null fields appear as "null".
 */
package com.kuaishou.ug.deviceinfo.telephony

class SimInfo(
    val subscriptionId: Int,
    val iccid: String?,
    val simSlotIndex: Int,
    val displayName: String?,
    val carrierName: String?,
    val number: String?) {

    override fun toString(): String {
        return "subscriptionId=$subscriptionId, " +
                "iccid=$iccid, " +
                "simSlotIndex=$simSlotIndex, " +
                "displayName=$displayName, " +
                "carrierName=$carrierName, " +
                "number=$number"
    }
}
