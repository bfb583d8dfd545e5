package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import runtimeconfig.KrnRuntimeConfig

object ExpConfigInitEnableJSGCClosure : SwitchValueChangedObserver<Boolean> {

  override fun onChanged(newValue: Boolean) {
    // Copies the switch value straight into the runtime config, without inversion.
    KrnRuntimeConfig.enableJsGc = newValue
  }

}
