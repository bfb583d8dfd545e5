/*
 * Copies each Boolean switch update into KrnRuntimeConfig.jsGcEnabled, so the runtime flag follows
 * the latest pushed value.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitEnableJSGCClosure : SwitchValueChangedObserver<Boolean> {

  override fun onChanged(newValue: Boolean) {
    KrnRuntimeConfig.jsGcEnabled = newValue
  }

}
