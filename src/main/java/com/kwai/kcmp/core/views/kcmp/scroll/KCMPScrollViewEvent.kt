/*
 * Turns the untyped callbacks of a scroll view's events into typed ones. Each public method passes
 * a string key from the companion object, plus a wrapper lambda, to the inherited register. When
 * the wrapper fires, it either decodes a JSONObject payload into a params object or forwards a
 * payload that is already typed. The drag begin and end wrappers also update the view's dragging
 * flag, so they expect the event to be attached to a KCMPScrollView.
 */
package com.kwai.kcmp.core.views.kcmp.scroll

import com.kwai.kcmp.core.base.event.Event
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

class KCMPScrollViewEvent : Event() {
    /** *********** Common Events ************  */
    fun onScroll(handler: (params: KCMPScrollEventParams) -> Unit) {
        // This two-branch check repeats in every registration below. Any payload that is neither a
        // JSONObject nor the expected params type, null included, never reaches the handler.
        register(ON_SCROLL) { params ->
            if (params is JSONObject) {
                // decode builds a fresh params object from the raw JSON for each delivery. A value
                // that is already typed takes the next branch without being decoded.
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onScrollEnd(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_SCROLL_END) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onMomentumScrollBegin(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_MOMENTUM_SCROLL_BEGIN) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onMomentumScrollEnd(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_MOMENTUM_SCROLL_END) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onReachStart(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_REACH_START) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onReachEnd(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_REACH_END) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onBeginDrag(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_DRAG_BEGIN) { params ->
            (view as KCMPScrollView).dragging = true
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onEndDrag(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_DRAG_END) { params ->
            (view as KCMPScrollView).dragging = false
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    /**
     * Registers a handler for the will-drag-end event, passing the given flag on to register.
     */
    fun willDragEndBySync(deprecated: Boolean, handler: (params: KCMPScrollEventParams?) -> Unit) {
        // Unlike the other methods, this one uses the three-argument register and passes the
        // caller's flag through. The handler type allows null, but this wrapper only ever calls it
        // with a decoded or forwarded non-null value.
        register(ON_WILL_DRAG_END, {params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }, deprecated)
    }

    fun onContentSizeChanged(handler: (params: KCMPScrollEventParams) -> Unit) {
        register(ON_CONTENT_SIZE_CHANGED) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollEventParams.decode(params))
            } else if (params is KCMPScrollEventParams) {
                handler(params)
            }
        }
    }

    fun onScrollStateChanged(handler: (params: KCMPScrollStateParams) -> Unit) {
        // This is the only registration that expects KCMPScrollStateParams. A
        // KCMPScrollEventParams payload sent under this key matches neither branch and is dropped.
        register(ON_SCROLL_STATE_CHANGED) { params ->
            if (params is JSONObject) {
                handler(KCMPScrollStateParams.decode(params))
            } else if (params is KCMPScrollStateParams) {
                handler(params)
            }
        }
    }

    /**
     * Each constant is the key that exactly one method above passes to register. All eleven are
     * distinct, so no two methods listen under the same name.
     */
    companion object {

        /** scroll  */
        const val ON_SCROLL = "onScroll"

        /** scroll end  */
        const val ON_SCROLL_END = "onScrollEnd"

        /** momentum scroll - start  */
        const val ON_MOMENTUM_SCROLL_BEGIN = "onMomentumScrollBegin"

        /** momentum scroll - end  */
        const val ON_MOMENTUM_SCROLL_END = "onMomentumScrollEnd"

        /** start reached  */
        const val ON_REACH_START = "onReachStart"

        /** end reached  */
        const val ON_REACH_END = "onReachEnd"

        /** begin dragging  */
        const val ON_DRAG_BEGIN = "onDragBegin"

        /** end dragging  */
        const val ON_DRAG_END = "onDragEnd"

        /** drag is about to end  */
        const val ON_WILL_DRAG_END = "onWillDragEnd"

        /** content size changed  */
        const val ON_CONTENT_SIZE_CHANGED = "onContentSizeChanged"

        /**
         * This key's payload decodes to KCMPScrollStateParams rather than KCMPScrollEventParams.
         */
        const val ON_SCROLL_STATE_CHANGED = "onScrollStateChanged"
    }
}
