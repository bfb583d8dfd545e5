/*
 * Decides whether preloading is enabled for a platform type, which may be null, and a preload
 * source.
 */
package com.kwai.kxb.preload

import com.kwai.kxb.PlatformType

interface PreloadConfig {
    fun isEnabled(type: PlatformType?, source: PreloadSource): Boolean
}
