/*
 * Forwards each changed boolean switch value to setKrnEnableReportLoadInfo, skipping the call when
 * PatchProxy reports the change as already handled.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver
import com.kwai.robust.PatchProxy

object InitEnableReportLoadInfo : SwitchValueChangedObserver<Boolean> {
    override fun onChanged(value: Boolean) {
        if (PatchProxy.applyVoidOneRefs(value, this, InitEnableReportLoadInfo::class.java, "1")) {
            return
        }
        setKrnEnableReportLoadInfo(value)
    }
}
