/*
 * Mirrors each changed boolean switch value into enableNetworkFeature on the shared feature flags,
 * unless PatchProxy returns true, which skips the assignment entirely.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitNullifyCatalystInstanceOnDestroy : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitNullifyCatalystInstanceOnDestroy::class.java, "1")) {
            return
        }
        KrnFeatureFlags.enableNetworkFeature = value
    }
}
