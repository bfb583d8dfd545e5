/*
 * Predicate that returns true only for dialog events whose dialogId equals the constructor id.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.dialog

import com.kwai.performance.fluency.page.monitor.hybrid.model.DialogEvent
import functions.CanvasCallback

internal class KrnDialogTrackerReportClosure2x3(private val id: String) : CanvasCallback<DialogEvent, Boolean> {
  override fun invoke(event: DialogEvent): Boolean {
    return event.dialogId == id
  }
}
