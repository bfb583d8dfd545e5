/*
 * Contract for renderers: attach receives the task items, then draw renders them.
 */
package com.kwai.performance.fluency.startup.scheduler.debug.render

import com.kwai.performance.fluency.startup.scheduler.debug.UmlTaskItem

internal interface UmlRenderer {
    fun attach(umlTaskItems: List<UmlTaskItem>)

    fun draw()
}
