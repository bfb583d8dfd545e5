/*
 * Translates each KXB preload source into the KOP preload source constant of the same name, one
 * branch per value, so KXB preload triggers can be expressed with KOP types.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.model.KopPreloadSource
import com.kwai.kxb.preload.PreloadSource

internal fun PreloadSource.toKop(): KopPreloadSource {
    // The when is used as an expression and has no else branch, so a new PreloadSource constant
    // stops compilation until it is mapped here.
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
