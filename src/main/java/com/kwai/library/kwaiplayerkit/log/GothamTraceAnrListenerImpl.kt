package com.kwai.library.kwaiplayerkit.log

/**
 * Ends the open traces of one trace object when an ANR is told to GothamTraceManager.
 */
internal class GothamTraceAnrListenerImpl(private val trace: GothamTrace) {
    fun onAnr() {
        trace.onAnr()
    }
}
