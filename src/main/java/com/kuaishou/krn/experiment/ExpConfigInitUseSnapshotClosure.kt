/*
 * Applies a pushed snapshot model by storing the whole model as snapshotConfig, then deriving
 * useSnapshot from it plus local conditions.
 */
package com.kuaishou.krn.experiment

import com.facebook.react.config.KrnSnapshotExJsModel
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kuaishou.krn.storage.KrnDebugStorage
import com.facebook.react.config.KrnRuntimeConfig

object ExpConfigInitUseSnapshotClosure : SwitchValueChangedObserver<KrnSnapshotExJsModel> {

  override fun onChanged(snapshot: KrnSnapshotExJsModel) {
    KrnRuntimeConfig.snapshotConfig = snapshot
    // This is true only if the model enables snapshots, the systrace config is empty, the debug
    // snapshot option is on, and dev mode is off.
    KrnRuntimeConfig.useSnapshot = (
        snapshot.enable
            && KrnManager.get().krnInitParams.kwaiOnlineSystraceConfig().isEmpty()
            && KrnDebugStorage.get().isSnapshotEnabled
            && !KrnDebugStorage.get().isDevModeEnabled
    )
  }

}
