package com.kwai.kmp.sdk.platform

import android.content.Context

/**
 * Android side of the expect class; carries an Android Context that may be null until set.
 */
actual class PlatformContext {
    var context: Context? = null
}
