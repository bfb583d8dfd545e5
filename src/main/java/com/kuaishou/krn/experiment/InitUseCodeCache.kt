/*
 * Mirrors each changed boolean switch value into enableCoreFeature. PatchProxy can take over the
 * call and skip the assignment.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitUseCodeCache : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitUseCodeCache::class.java, "1")) {
            return
        }
        KrnFeatureFlags.enableCoreFeature = value
    }
}
