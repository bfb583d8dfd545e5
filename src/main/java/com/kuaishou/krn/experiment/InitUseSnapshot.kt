/*
 * Receives the snapshot model when its switch changes and stores it in the feature flags. It then
 * derives enableLayoutFeature from the model's enable bit, narrowed by runtime and debug
 * conditions.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.facebook.react.config.KrnSnapshotExJsModel
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

object InitUseSnapshot : SwitchValueChangedObserver<KrnSnapshotExJsModel> {
    override fun onChanged(value: KrnSnapshotExJsModel) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitUseSnapshot::class.java, "1")) {
            return
        }

        KrnFeatureFlags.snapshotExJsModel = value
        var isUseSnapshot = value.enable
        // A true result needs all three conditions: an empty online systrace config, snapshot
        // enabled in debug storage, and dev mode off. For example, dev mode on forces false even
        // when the model is enabled.
        if (isUseSnapshot) {
            val krnManager = KrnManager.get()
            isUseSnapshot = isUseSnapshot && krnManager.krnInitParams.kwaiOnlineSystraceConfig().isEmpty()
            isUseSnapshot = isUseSnapshot && KrnDebugStorage.get().isSnapshotEnabled
            isUseSnapshot = isUseSnapshot && !KrnDebugStorage.get().isDevModeEnabled
        }
        KrnFeatureFlags.enableLayoutFeature = isUseSnapshot
    }
}
