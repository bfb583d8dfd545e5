package com.kwai.kmp.sdk.platform

import android.view.View

/**
 * Android side of the expect class; wraps an optional native View.
 */
actual open class PlatformView {
    var nativeView: View? = null

    actual constructor()

    constructor(view: View) {
        nativeView = view
    }

    actual companion object
}
