package com.kwai.kxb.storage.clean

import com.kwai.kxb.KxbManager

/** Whether the device is short of disk, as the host app judges it. */
object KxbDiskManager {
  @JvmStatic
  fun isInLowDiskMode(): Boolean = KxbManager.kxbConfig.appSystemService.isInAppLowDiskMode()
}
