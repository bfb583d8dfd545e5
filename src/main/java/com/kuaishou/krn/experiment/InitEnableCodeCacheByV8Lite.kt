/*
 * Observes a boolean switch and writes its inverse into enableLegacyLayout, so true clears the
 * flag and false sets it. A handled PatchProxy call skips the write.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitEnableCodeCacheByV8Lite : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitEnableCodeCacheByV8Lite::class.java, "1")) {
            return
        }
        KrnFeatureFlags.enableLegacyLayout = !value
    }
}
