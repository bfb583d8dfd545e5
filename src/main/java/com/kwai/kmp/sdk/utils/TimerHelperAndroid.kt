/*
 * Exposes milliseconds since boot, including deep sleep, for timing unaffected by wall-clock
 * changes.
 */
@file:JvmName("TimerHelper_androidKt")

package com.kwai.kmp.sdk.utils

import android.os.SystemClock

fun getElapsedRealtime(): Long {
    return SystemClock.elapsedRealtime()
}
