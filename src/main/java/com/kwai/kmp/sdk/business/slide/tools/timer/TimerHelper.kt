package com.kwai.kmp.sdk.business.slide.tools.timer

import com.kwai.kcmp.core.datetime.DateTime

class TimerHelper {
    private var startTime : Long = 0L

    var currentTime : Long = 0L
        private set

    fun clear() {
        currentTime = 0L
        startTime = 0L
    }

    /**
     * The first call after construction or clear() only records the start time; a zero start time
     * means no start has been recorded. Later calls add the time since the previous call to currentTime.
     */
    fun count() {
        val now = DateTime.currentTimestamp()
        if (this.startTime == 0L) {
            startTime = now
        } else {
            currentTime += now - startTime
            startTime = now
        }
    }
}
