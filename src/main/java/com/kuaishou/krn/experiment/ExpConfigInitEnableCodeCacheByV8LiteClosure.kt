package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import runtimeconfig.KrnRuntimeConfig

object ExpConfigInitEnableCodeCacheByV8LiteClosure : SwitchValueChangedObserver<Boolean> {

  /**
   * The stored flag is the inverse of the switch value.
   */
  override fun onChanged(enableByKwaiSwitch: Boolean) {
    // A switch value of true sets optimizeBundleReadEnableByKwaiSwitch to false.
    KrnRuntimeConfig.optimizeBundleReadEnableByKwaiSwitch = !enableByKwaiSwitch
  }

}
