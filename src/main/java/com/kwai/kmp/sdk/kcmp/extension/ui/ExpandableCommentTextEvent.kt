/*
 * Wraps rich-text click events so an internal interceptor can consume a click before the caller's
 * handler sees it. It also exposes a layout-finish callback whose raw payload is decoded into a
 * typed parameter. interceptClick stores the interceptor and, if no click listener exists yet,
 * registers an empty one so the interceptor still runs.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import com.kwai.kcmp.core.base.event.ClickParams
import com.kwai.kcmp.core.views.RichTextEvent

class ExpandableCommentTextEvent : RichTextEvent() {
    private var interceptClickClickHandler: ((ClickParams) -> Boolean)? = null
    private var didListenClick: Boolean = false

    override fun click(handler: (params: ClickParams) -> Unit) {
        // Recorded so interceptClick knows whether a click wrapper is already registered.
        didListenClick = true
        // The wrapper reads the interceptor field when the click happens, so an interceptor set
        // after this call still applies.
        super.click {
            // The click reaches the handler unless the interceptor consumes it
            if (interceptClickClickHandler?.invoke(it) != true) {
                handler(it)
            }
        }
    }

    internal fun hasInterceptClick(): Boolean {
        return interceptClickClickHandler != null
    }

    internal fun interceptClick(handler: (ClickParams) -> Boolean) {
        interceptClickClickHandler = handler
        if (!didListenClick) {
            // This empty handler registers the wrapper, so the interceptor runs even when no
            // caller listens for clicks.
            click {
            }
        }
    }

    /**
     * 在 Layout 完成后调用，可以拿到 collapsedHeight 和 expandedHeight
     */
    fun onLayoutFinish(callback: (params: ExpandableCommentTextOnLayoutParam) -> Unit) {
        register(ON_LAYOUT_FINISH) { rawObject ->
            callback(ExpandableCommentTextOnLayoutParam.decode(rawObject))
        }
    }

    companion object {
        private const val ON_LAYOUT_FINISH = "ON_LAYOUT_FINISH"
    }
}
