package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import runtimeconfig.KrnRuntimeConfig

object ExpConfigInitEnableSnapshotByV8LiteClosure : SwitchValueChangedObserver<Boolean> {

  /**
   * Inverted like the code cache observer: the stored value is the negation.
   */
  override fun onChanged(enableByKwaiSwitch: Boolean) {
    // A switch value of true leaves snapshotEnableByKwaiSwitch false.
    KrnRuntimeConfig.snapshotEnableByKwaiSwitch = !enableByKwaiSwitch
  }

}
