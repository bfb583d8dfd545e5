package com.kwai.yoda.kernel.container

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The kernel's web view type: what bridge functions and the dev tool receive. The container's
 * YodaBaseWebView builds on it.
 */
open class YodaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
