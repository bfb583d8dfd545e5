/*
 * Supplies the timer's clock from SystemClock.elapsedRealtime, milliseconds since boot.
 */
package com.kwai.kmp.sdk.utils

import android.os.SystemClock

internal actual fun getElapsedRealtime(): Long {
  return SystemClock.elapsedRealtime()
}
