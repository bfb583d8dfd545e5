/*
 * Maps integer preload types to KopPreloadSource. Types 0 to 3 and 5 have their own source, and 4
 * or any other value falls back to TEST.
 */
package com.kwai.kop.internal.ksk.services

import com.kwai.kop.model.KopPreloadSource

internal fun Int.toKopPreloadSource(): KopPreloadSource {
  return when (this) {
    0 -> KopPreloadSource.COLD_START
    1 -> KopPreloadSource.FOREGROUND
    2 -> KopPreloadSource.BACKGROUND
    3 -> KopPreloadSource.PUSH
    5 -> KopPreloadSource.LOOP
    else -> KopPreloadSource.TEST
  }
}
