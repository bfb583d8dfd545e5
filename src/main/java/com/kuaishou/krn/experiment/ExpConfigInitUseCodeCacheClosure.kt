/*
 * Copies each switch change straight into KrnRuntimeConfig.useCodeCache without inverting or
 * filtering it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitUseCodeCacheClosure : SwitchValueChangedObserver<Boolean> {

  override fun onChanged(newValue: Boolean) {
    KrnRuntimeConfig.useCodeCache = newValue
  }

}
