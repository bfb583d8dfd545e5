/*
 * Holds the fields reported for one ad event, most fixed at construction; the discount factor,
 * task progress and task id can change later. The setter edits the object in place and returns it
 * for chaining.
 */
package com.kwai.theater.component.base.ad.union.log

data class AdReportParams(
    val adSource: String,
    val ecpm: Long,
    val posId: String?,
    var disCountFactor: Double? = null,
    val sessionId: String? = null,
    val tubeId: String? = null,
    val failedEcpm: String? = null,
    val commonCardType: String? = null,
    val width: Int? = 0,
    val height: Int? = 0,
    val display_type: String? = "",
    val buttonText: String? = "",
    val jumpSource: Int? = -1,
    val selectSource: Int? = -1,
    val randomRequestId: String? = "",
    val amount: Int? = null,
    val coinsValueHitRules: List<Int>? = null,
    var taskValueProcess: String? = null,
    var taskId: Int? = null,
    val requestExternalAdvertisingId: String? = null,
    val realConvertClick: String? = ""
) {
    /**
     * Changes this object rather than a copy, so every holder sees the new factor, and it changes
     * equals and hashCode too.
     */
    fun setDiscountFactor(disCountFactor: Double?): AdReportParams {
        this.disCountFactor = disCountFactor
        return this
    }

    /** The ad's source, slot, price and session for the "[AdMessage]" log lines. */
    fun getAdMessage(): String = "adSource: $adSource posId: $posId ecpm: $ecpm sessionId: $sessionId"
}
