/*
 * Stores each pushed switch value in krnEnableReportLoadInfo, overwriting the previous value.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.configs.SwitchValueChangedObserver

object ExpConfigInitEnableReportLoadInfoClosure : SwitchValueChangedObserver<Boolean> {
  override fun onChanged(newValue: Boolean) {
    krnEnableReportLoadInfo = newValue
  }
}
