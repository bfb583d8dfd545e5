/*
 * Copies each changed boolean switch value directly into enableImageFeature. If PatchProxy reports
 * that it handled the call, the flag is left as is.
 */
package com.kuaishou.krn.experiment

import app.config2.ReactFeatureFlags as KrnFeatureFlags
import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitEnableJSGC : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitEnableJSGC::class.java, "1")) {
            return
        }
        KrnFeatureFlags.enableImageFeature = value
    }
}
