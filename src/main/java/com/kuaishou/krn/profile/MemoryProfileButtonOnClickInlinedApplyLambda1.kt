/*
 * Exports the current memory profile to the app cache and tells the user the outcome in a toast.
 * The presenter reached through profileButton.weakReference writes the main export. If
 * profileButton.viewMemoryCollector is set, a second view-profile export follows with its own
 * toast. Both files go in cacheDir/kds/memory and are named from the bundle id plus a timestamp.
 */
package com.kuaishou.krn.profile

import android.view.View
import android.widget.Toast

import com.kwai.robust.PatchProxy

import logging.Logger2

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Lambda

internal class MemoryProfileButtonOnClickInlinedApplyLambda1(
    private val panel: MemoryProfilePanel,
    private val profileButton: MemoryProfileButton, private val view: View
) :
    Lambda<Unit>(0), () -> Unit {
    /**
     * Runs the two exports one after the other on the calling thread and shows one toast after
     * each export.
     */
    override operator fun invoke() {
        // When PatchProxy returns true, the rest of the body is skipped.
        if (PatchProxy.applyVoidWithListener(this, MemoryProfileButtonOnClickInlinedApplyLambda1::class.java, "1")) {
            return
        }
        // The pattern gives a timestamp with no colons or spaces, so it can sit in a file name.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA)
        var filePath = (view.context.cacheDir.absolutePath + File.separator
                + "kds" + File.separator + "memory" + File.separator
                + profileButton.krnContext.bundleId + "-" + sdf.format(Date()))
        // A null weakReference or a null presenter leaves resultExport null, and that counts as a
        // failure below.
        val resultExport = if (profileButton.weakReference != null) profileButton.weakReference!!.memoryProfilePresenter
            ?.export(filePath) else null
        if (profileButton.weakReference?.memoryProfilePresenter == null) {
            Logger2.log(
                "KdsMemoryMonitor",
                "export when weakReference " + profileButton.weakReference + " memoryProfilePresenter "
                        + (if (profileButton.weakReference != null) profileButton.weakReference!!.memoryProfilePresenter
                else null) + " "
            )
        }
        // Comparing with true maps both false and null to a failure toast that asks the user to
        // check the log.
        var isSuccess = resultExport == true
        var exportTip =
            if (isSuccess) "保存成功：$filePath" else "保存失败，请检查日志"
        Toast.makeText(panel.context, exportTip, Toast.LENGTH_LONG).show()
        if (profileButton.viewMemoryCollector != null) {
            // The date is formatted again here, so this timestamp can be a second later than the
            // first file's.
            filePath = (view.context.cacheDir.absolutePath + File.separator
                    + "kds" + File.separator + "memory" + File.separator
                    + profileButton.krnContext.bundleId + "-ViewProfile-" + sdf.format(Date()))
            val resultExportViewProfile = profileButton.viewMemoryCollector!!.export(filePath)
            isSuccess = resultExportViewProfile == true
            exportTip = if (isSuccess) "保存成功：$filePath" else "保存失败，请检查日志"
            Toast.makeText(panel.context, exportTip, Toast.LENGTH_LONG).show()
        } else {
            // With no view collector only the first export happens, and this log line is the only
            // trace of the skipped export.
            Logger2.log("KdsMemoryMonitor", "export when viewMemoryCollector is null")
        }
        PatchProxy.onMethodExit(MemoryProfileButtonOnClickInlinedApplyLambda1::class.java, "1")
    }
}
