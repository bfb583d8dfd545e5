/*
 * Process-wide registry that passes a selected tab position to every registered
 * PanelSelectListener; each listener is stored at most once and stays until removed.
 */
package com.kwai.theater.component.slide.detail.panel.listener

import com.kwai.theater.framework.core.service.ServiceProvider

object TabSelectHub {
    private val listeners: MutableList<PanelSelectListener> = ArrayList()

    fun addListener(listener: PanelSelectListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyTabSelected(position: Int) {
        for (listener in listeners) {
            try {
                listener.onPanelSelected(position)
            } catch (t: Exception) {
                // A failing listener is reported, and the loop goes on to the next one.
                ServiceProvider.reportException(t)
            }
        }
    }

    fun removeListener(listener: PanelSelectListener) {
        listeners.remove(listener)
    }
}
