/*
 * Exposes the T1 and T3 Long timestamps that IFrequencyStrategy.isTimeSpanLimited receives.
 */
package com.kwai.sdk.wsd.interfaces

interface IT1T3Provider {

    fun getT1Timestamp(): Long

    fun getT3Timestamp(): Long
}
