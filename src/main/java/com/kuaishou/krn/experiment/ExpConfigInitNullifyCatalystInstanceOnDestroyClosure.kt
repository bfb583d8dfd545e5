/*
 * Mirrors each switch update into KrnRuntimeConfig.nullifyCatalystInstanceOnDestroy, so the latest
 * value pushed wins with no further checks.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitNullifyCatalystInstanceOnDestroyClosure : SwitchValueChangedObserver<Boolean> {
  override fun onChanged(newValue: Boolean) {
    KrnRuntimeConfig.nullifyCatalystInstanceOnDestroy = newValue
  }
}
