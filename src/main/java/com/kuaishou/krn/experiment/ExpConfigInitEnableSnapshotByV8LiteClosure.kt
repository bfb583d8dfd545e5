package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitEnableSnapshotByV8LiteClosure : SwitchValueChangedObserver<Boolean> {

  /**
   * Inverted like the code cache observer: the stored value is the negation.
   */
  override fun onChanged(enableByKwaiSwitch: Boolean) {
    // A switch value of true leaves snapshotByV8Lite false.
    KrnRuntimeConfig.snapshotByV8Lite = !enableByKwaiSwitch
  }

}
