/*
 * Read-only load type and millisecond timestamps from entry through bridge init, base and main
 * bundle runs, and content appearing.
 */
package com.kuaishou.krn.funnel

interface FunnelTime {
  val loadType: Int

  val krnEntryTimestampInMs: Long

  val contentAppearedTimestampInMs: Long

  val baseBundleStartRunTimestampInMs: Long

  val baseBundleEndRunTimestampInMs: Long

  val bundleStartRunTimestampInMs: Long

  val bundleEndRunTimestampInMs: Long

  val bridgeInitTimestampInMS: Long

}
