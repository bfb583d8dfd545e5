/*
 * Maps each kxb preload source to the kop constant of the same name, one to one.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopPreloadSource
import com.kwai.kxb.preload.PreloadSource

fun PreloadSource.toKopPreloadSource(): KopPreloadSource {
  // The when has no else branch, so adding a PreloadSource value causes a compile error here until
  // a mapping is added.
  return when (this) {
    PreloadSource.COLD_START -> KopPreloadSource.COLD_START
    PreloadSource.BACKGROUND -> KopPreloadSource.BACKGROUND
    PreloadSource.FOREGROUND -> KopPreloadSource.FOREGROUND
    PreloadSource.LOOP -> KopPreloadSource.LOOP
    PreloadSource.PUSH -> KopPreloadSource.PUSH
    PreloadSource.NETWORK_CONNECT -> KopPreloadSource.NETWORK_CONNECT
    PreloadSource.FOUR_TAB -> KopPreloadSource.FOUR_TAB
    PreloadSource.TEST -> KopPreloadSource.TEST
  }
}
