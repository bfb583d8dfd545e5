/*
 * Pushes memory events from a producer into an optional button and panel. Each update() call first
 * sets the button text from the latest event. It then feeds the panel only the events it has not
 * seen yet, and finally refreshes the view profiler from the render node manager. The button and
 * panel are assigned from outside, and a null one makes its step return early. lastEventIndex is
 * the state carried between calls.
 */
package com.kuaishou.krn.profile

import com.facebook.react.uimanager.c_2
import com.kuaishou.krn.apm.MemoryEventProducer
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * A presenter class for updating MemoryProfileButton and MemoryProfilePanel.
 */
class MemoryProfilePresenter(
  private val producer: MemoryEventProducer,
  private val renderNodeManager: c_2,
  private val initialPss: Long,
) {
  var button: MemoryProfileButton? = null
  var panel: MemoryProfilePanel? = null

  private var lastEventIndex = 0
  private var lastPSS = 0

  private fun updateButton() {
    if (PatchProxy.applyVoid(this, MemoryProfilePresenter::class.java, "3")) {
      return
    }

    val button = button ?: return
    val event = producer.memoryEvents.lastOrNull() ?: return
    // Divides by 1024 for display, and the second line shows the change since initialPss; for
    // example, totalPssStat 204800 and initialPss 102400 give 200 and (100).
    val totalPss = (event.totalPssStat as Int) / 1024
    button.text = "$totalPss\n(${totalPss - initialPss / 1024})"
  }

  private fun updatePanel() {
    if (PatchProxy.applyVoid(this, MemoryProfilePresenter::class.java, "4")) {
      return
    }

    val panel = panel ?: return
    // There is nothing new since the last call, and this also covers an empty event list.
    if (producer.memoryEvents.size <= lastEventIndex) {
      return
    }

    // Resumes at lastEventIndex so each event reaches the panel once; for example, with 3 events
    // already shown and 5 in total, only events 3 and 4 are added.
    producer.memoryEvents.listIterator(lastEventIndex).forEach { event ->
      panel.addSystemMemoryInfo(event)
      panel.addJSMemoryInfo(event)
      panel.addUIMemoryInfo(event)
      panel.addAnimMemoryInfo(event)
      panel.addRNAnimMemoryInfo(event)
      panel.addUIHierachyInfo(event)
    }
    // Set after the loop, this marks every event up to the current size as shown.
    lastEventIndex = producer.memoryEvents.size
  }

  private fun updateViewProfiler() {
    if (PatchProxy.applyVoid(this, MemoryProfilePresenter::class.java, "5")) {
      return
    }

    val panel = panel ?: return
    panel.updateViewProfilerInfo(renderNodeManager.I().f())
  }

  fun export(path: String) : Boolean {
    val patch = PatchProxy.applyOneRefs(path, this, MemoryProfilePresenter::class.java, "2")
    if (patch != PatchProxyResult::class.java) {
      return patch as Boolean
    }
    // Delegates to the producer along with the starting PSS, and ExportClickLambda toasts the
    // boolean it returns.
    return producer.export(path, initialPss)
  }

  fun update() {
    if (PatchProxy.applyVoid(this, MemoryProfilePresenter::class.java, "1")) {
      return
    }

    updateButton()
    updatePanel()
    updateViewProfiler()
  }
}
