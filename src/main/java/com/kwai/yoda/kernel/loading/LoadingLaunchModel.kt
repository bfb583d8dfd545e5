/*
 * Mutable launch options for the loading screen: background colors, type, text and text color,
 * default color, size, top offset and timeout. @JvmField exposes them as plain Java fields.
 */
package com.kwai.yoda.kernel.loading

import kotlin.jvm.JvmField

class LoadingLaunchModel {
    @JvmField
    var webViewBgColor: String? = null
    @JvmField
    var loadingOffsetTop: Int = 0
    @JvmField
    var loadingWidth: Int = 0
    @JvmField
    var loadingHeight: Int = 0
    @JvmField
    var loadingType: String? = null
    @JvmField
    var loadingBgColor: String? = null
    @JvmField
    var loadingText: String? = null
    @JvmField
    var loadingTextColor: String? = null
    @JvmField
    var defaultLoadingColor: String? = null
    @JvmField
    var loadingTimeout: Long = 0
}
