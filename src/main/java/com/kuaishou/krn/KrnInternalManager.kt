package com.kuaishou.krn

import android.app.Application
import com.kuaishou.krn.configs.KrnConfig

/**
 * KRN's own access point to what the host handed in at start: the KrnConfig that
 * KrnManager.initialize receives, and the application it names. Callers read the config both as
 * getKrnConfig() and as the property krnConfig.
 */
object KrnInternalManager {

  private lateinit var config: KrnConfig

  /** Called by KrnManager.initialize with the host's config. */
  @JvmStatic
  fun init(krnConfig: KrnConfig) {
    config = krnConfig
  }

  @JvmStatic
  fun getKrnConfig(): KrnConfig = config

  val krnConfig: KrnConfig
    @JvmName("krnConfig") get() = config

  @JvmStatic
  fun getContext(): Application = config.context
}
