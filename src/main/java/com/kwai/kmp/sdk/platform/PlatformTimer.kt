package com.kwai.kmp.sdk.platform

actual object PlatformTimer {
    /**
     * Android body does nothing: the callback never runs and the id is always 0.
     */
    actual fun setTimeout(timeout: Int, callback: () -> Unit): Int {
        return 0
    }

    actual fun clearTimeout(id: Int) {

    }

    /**
     * Never schedules the callback and always returns 0.
     */
    actual fun setInterval(delay: Int, callback: () -> Unit): Int {
        return 0
    }

    actual fun clearInterval(id: Int) {

    }
}
