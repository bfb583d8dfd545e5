package com.kwai.kmp.sdk.platform

import android.view.View

/**
 * The platform view type, Android side (its common expect declaration is not in the tree); wraps
 * an optional native View.
 */
open class PlatformView {
    var nativeView: View? = null

    constructor()

    constructor(view: View) {
        nativeView = view
    }

    companion object
}
