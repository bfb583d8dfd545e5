/*
 * Timer calls whose shown bodies schedule nothing; setTimeout and setInterval always return 0.
 */
package com.kwai.kmp.sdk.platform

object PlatformTimer {
    fun setTimeout(timeout: Int, callback: () -> Unit): Int {
        return 0
    }

    fun clearTimeout(id: Int) {

    }

    fun setInterval(delay: Int, callback: () -> Unit): Int {
        return 0
    }

    fun clearInterval(id: Int) {

    }
}
