/*
 * Maps an integer to KopDownloadPriority: only 2 gives HIGH, and 0, 1 or any other value gives
 * MIDDLE.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.model.KopDownloadPriority

internal fun Int.toKopDownloadPriority(): KopDownloadPriority {
  return when (this) {
    0, 1 -> KopDownloadPriority.MIDDLE
    2 -> KopDownloadPriority.HIGH
    else -> KopDownloadPriority.MIDDLE
  }
}
