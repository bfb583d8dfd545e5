/*
 * Observes a boolean switch and stores its inverse in enableLegacyTouch, so enabling the switch
 * turns the flag off. A handled PatchProxy call leaves the flag untouched.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitEnableSnapshotByV8Lite : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitEnableSnapshotByV8Lite::class.java, "1")) {
            return
        }
        KrnFeatureFlags.enableLegacyTouch = !value
    }
}
