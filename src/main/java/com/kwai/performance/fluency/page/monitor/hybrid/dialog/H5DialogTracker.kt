/*
 * Serializes an H5 dialog stage to JSON with the shared Gson and broadcasts it under a fixed
 * action and extra key, for any receiver registered for that action.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.dialog

import android.content.Intent
import android.util.Log
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageMonitorContext
import com.kwai.performance.fluency.page.monitor.hybrid.model.H5DialogStage

object H5DialogTracker {

    private const val TAG = "PageMonitor_HDT"


    const val H5_DIALOG_STAGE_ACTION = "com.kwai.performance.fluency.page.monitor.hybrid.dialog.H5_DIALOG_STAGE"

    const val H5_DIALOG_STAGE_EVENT = "h5_dialog_stage_event"

    /**
     * A null stage is ignored. Serialization or broadcast failures are caught and only printed,
     * and nothing is sent while the application is unset.
     */
    fun report(h5DialogStage: H5DialogStage?) {
        h5DialogStage ?: return

        Log.d(TAG, "report dialog stage -> dialogId ${h5DialogStage.dialogId}")

        try {
            val intent = Intent(H5_DIALOG_STAGE_ACTION).apply {
                putExtra(
                    H5_DIALOG_STAGE_EVENT,
                    HybridPageMonitorContext.gson.toJson(h5DialogStage)
                )
            }
            HybridPageMonitorContext.application?.sendBroadcast(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
