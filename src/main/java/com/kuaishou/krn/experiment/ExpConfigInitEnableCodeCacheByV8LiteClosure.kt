package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitEnableCodeCacheByV8LiteClosure : SwitchValueChangedObserver<Boolean> {

  /**
   * The stored flag is the inverse of the switch value.
   */
  override fun onChanged(enableByKwaiSwitch: Boolean) {
    // A switch value of true sets codeCacheByV8Lite to false.
    KrnRuntimeConfig.codeCacheByV8Lite = !enableByKwaiSwitch
  }

}
