/*
 * Serializes a dialog stage event to JSON with the shared Gson and sends it as a broadcast through
 * the global Application; a null event sends nothing.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.dialog

import android.content.Intent
import android.util.Log
import com.kwai.performance.fluency.page.monitor.hybrid.HybridGlobals
import com.kwai.performance.fluency.page.monitor.hybrid.model.DialogStage

internal object DialogStageReporter {
  fun reportDialogStage(event: DialogStage?) {
    event?.let {
      Log.d(
        "PageMonitor_HDT", "report dialog stage -> dialogId ${it.dialogId}"
      )
      try {
        val intent = Intent("com.kwai.performance.fluency.page.monitor.hybrid.dialog.H5_DIALOG_STAGE")
        intent.putExtra("h5_dialog_stage_event", HybridGlobals.gson.toJson(it))
        // If no application has been set, the broadcast is skipped.
        HybridGlobals.application?.sendBroadcast(intent)
      } catch (t: Throwable) {
        // Serialization or broadcast failures are printed, not rethrown.
        t.printStackTrace()
      }
    }
  }
}
