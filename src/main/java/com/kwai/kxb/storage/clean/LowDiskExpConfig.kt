package com.kwai.kxb.storage.clean

import com.kwai.kxb.service.ExpConfig
import java.util.concurrent.TimeUnit

/** The switches of the low-disk clean-up, read once a process. */
object LowDiskExpConfig {
  /** A bundle loaded within this time (ms) counts as in use and is not cleaned. */
  val bundleLruTimeLimit: Long by lazy {
    ExpConfig.getSwitch("kxb_bundle_lru_time_limit", Long::class.java, TimeUnit.DAYS.toMillis(7))
  }
}
