package com.kwai.library.kwaiplayerkit.log

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the traces that have a call open, so that an ANR (told through [onAnr] by the app's ANR
 * monitor) ends and reports them, and holds the default report config of the traces.
 */
object GothamTraceManager {
    /**
     * The report config when "gothamTraceRatioConfig" is not set: a trace is reported when it
     * ends at an ANR, or when it took at least "costThresholdMs" and falls in "ratio" (0 to 1).
     */
    @JvmField
    val sDefaultConfig: HashMap<String, Any> = hashMapOf("ratio" to 0.0, "costThresholdMs" to 100L)

    private val anrListeners = CopyOnWriteArraySet<GothamTraceAnrListenerImpl>()

    internal fun addAnrListener(listener: GothamTraceAnrListenerImpl) {
        anrListeners.add(listener)
    }

    internal fun removeAnrListener(listener: GothamTraceAnrListenerImpl) {
        anrListeners.remove(listener)
    }

    @JvmStatic
    fun onAnr() {
        for (listener in anrListeners) {
            listener.onAnr()
        }
    }
}
