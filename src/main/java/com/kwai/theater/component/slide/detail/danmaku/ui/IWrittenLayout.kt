/*
 * Base for layouts built in code: it mixes in the view factories that share one Context, and
 * builds the root view through createView only on the first read of view.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.View

abstract class IWrittenLayout(override val context: Context) :
    IWrittenLinearLayout,
    IWrittenFrameLayout,
    IWrittenTextView,
    IWrittenImageView,
    IWrittenView {
    abstract fun createView(): View

    // The root view is built on first access.
    private val lazyView: Lazy<View> = lazy { createView() }

    val view: View get() = lazyView.value
}
