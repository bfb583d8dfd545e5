/*
 * Process-wide registry that passes panel width and visibility changes to every registered
 * PanelStateListener and ignores duplicate registrations.
 */
package com.kwai.theater.component.slide.detail.panel.listener

object EpisodeSelectHub {
    private val listeners: MutableList<PanelStateListener> = ArrayList()

    fun addListener(listener: PanelStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifySelected(width: Int, visible: Boolean) {
        for (listener in listeners) {
            // Each call is guarded, so one failing listener does not stop the rest from being
            // told.
            try {
                listener.onPanelStateChanged(width, visible)
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

    fun removeListener(listener: PanelStateListener) {
        listeners.remove(listener)
    }
}
