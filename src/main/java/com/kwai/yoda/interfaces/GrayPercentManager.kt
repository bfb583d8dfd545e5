/*
 * Declares one query returning the device's gray percentage as a Long, given an optional
 * precision.
 */
package com.kwai.yoda.interfaces

/**
 * WebKit内核灰度的管理类
 */
interface GrayPercentManager {
  open fun getDeviceGrayPercent(precision: Int?): Long
}
