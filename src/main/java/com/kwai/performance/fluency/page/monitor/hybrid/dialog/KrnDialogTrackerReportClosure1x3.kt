/*
 * Predicate matching dialog events whose dialogId equals the id given when it is constructed.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.dialog

import com.kwai.performance.fluency.page.monitor.hybrid.model.DialogEvent
import functions.CanvasCallback

internal class KrnDialogTrackerReportClosure1x3(private val id: String) : CanvasCallback<DialogEvent, Boolean> {
  override fun invoke(event: DialogEvent): Boolean {
    return event.dialogId == id
  }
}
