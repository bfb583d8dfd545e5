package com.kwai.kmp.sdk.platform

import android.content.Context

/**
 * The platform context type, Android side (its common expect declaration is not in the tree);
 * carries an Android Context that may be null until set.
 */
class PlatformContext {
    var context: Context? = null
}
