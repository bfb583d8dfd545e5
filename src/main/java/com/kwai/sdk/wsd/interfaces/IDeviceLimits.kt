/*
 * Reports low-disk mode and whether view shots are allowed under a given maximum thermal status.
 */
package com.kwai.sdk.wsd.interfaces

interface IDeviceLimits {

    fun isLowDiskMode(): Boolean

    fun canMeetViewShotCondition(maxThermalStatus: Int): Boolean
}
