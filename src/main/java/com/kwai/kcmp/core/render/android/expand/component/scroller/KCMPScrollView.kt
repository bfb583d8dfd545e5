/*
 * Wraps a native scroll view for the render layer by pairing a KWUIScrollNode shadow node with a
 * KWUIRawScrollView bound to that node and a fixed scroll direction. Props named after scroll
 * events are registered on the shadow node's event emitter. Other props go to KWUIScrollProps
 * first and then to the base class. Method calls parse space-separated string arguments, convert
 * dp values to pixels and forward them to the props object.
 */
package com.kwai.kcmp.core.render.android.expand.component.scroller

import android.content.Context
import android.view.ViewGroup
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIRawScrollView
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollNode
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollProps
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView

class KCMPScrollView(context: Context, private var isVertical: Boolean) :
    KCMPBaseView<KWUIScrollNode, KWUIRawScrollView>(context) {
    companion object {
        const val TAG = "KCMPScrollView"
    }

    override fun createShadowNode(context: Context): KWUIScrollNode {
        return KWUIScrollNode(context)
    }

    override fun createRawView(context: Context, node: KWUIScrollNode): KWUIRawScrollView {
        // The direction given to the constructor is handed to the raw view together with the node
        // it renders.
        return KWUIRawScrollView(context, isVertical, node)
    }

    override fun onAddToParent(parent: ViewGroup) {
        super.onAddToParent(parent)
        // If the view is not a KWUIRawScrollView, only the base attach logic runs.
        val scrollView = view() as? KWUIRawScrollView ?: return
        // Only child index 0 is treated as content, and both the raw view and the props get it.
        // With no children, no content view is set here.
        if (scrollView.view().childCount > 0) {
            val contentView = scrollView.view().getChildAt(0)
            scrollView.setContentViewByNativeView(contentView)
            (getProps() as KWUIScrollProps).setContentView(contentView)
        }
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        val props = getProps() as KWUIScrollProps
        val eventEmitter = getShadowNode().getEventEmitter()
        return when (propKey) {
            "onMomentumScrollBegin" -> {
                // Each event prop registers a handler under the prop's own name. The value is cast
                // to a function only when the event fires, and a null payload is replaced by Unit
                // so the callback always receives a non-null argument.
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onReachStart" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onContentSizeChanged" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onMomentumScrollEnd" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onDragEnd" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onDragBegin" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onScrollEnd" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onScrollStateChanged" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onScroll" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            "onReachEnd" -> {
                eventEmitter.on(propKey) {
                    val cb = propValue as (Any) -> Unit
                    cb(it ?: Unit)
                }
                true
            }
            else -> {
                // Scroll-specific props claim the keys they know, and every other key falls
                // through to the base view.
                if (props.setProp(propKey, propValue)) {
                    true
                } else super.setProp(propKey, propValue)
            }
        }
    }

    override fun call(method: String, arg: String?, callback: ((Any) -> Unit)?): Any? {
        val props = getProps() as KWUIScrollProps
        return when (method) {
            "setContentInset" -> {
                // Returns Unit after applying the inset, or null when no argument is given.
                arg?.let { setContentInset(it) }
            }
            "scrollTo" -> {
                arg?.let {
                    // Takes x, y and an optional duration, for example "10 20 300" scrolls to 10dp
                    // and 20dp in whole pixels over 300. "10 20" gives duration 0, and a
                    // non-numeric duration also becomes 0.
                    val argsArray = it.split(" ")
                    val x = argsArray[0].toFloat()
                    val y = argsArray[1].toFloat()
                    val duration = argsArray.getOrNull(2)?.toLongOrNull() ?: 0L
                    props.scrollTo(SizeUtil.dp2pxI(x), SizeUtil.dp2pxI(y), duration)
                }
            }
            "setContentInsetWhenEndDrag" -> {
                // The raw string is forwarded unparsed, and the props decide its format.
                arg?.let { props.setContentInsetWhenEndDrag(it) }
            }

            else -> super.call(method, arg, callback)
        }
    }

    /**
     * Expects "top right bottom left [restoring]" in dp. For example, "8 0 8 0 true" passes 8dp as
     * float pixels for top and bottom, with restoring set to true. Fewer than four tokens does
     * nothing, and an unparseable side becomes 0. Restoring is true only for the exact text
     * "true".
     */
    private fun setContentInset(arg: String) {
        val argsArray = arg.split(" ")
        if (argsArray.size >= 4) {
            val top = argsArray[0].toFloatOrNull() ?: 0f
            val right = argsArray[1].toFloatOrNull() ?: 0f
            val bottom = argsArray[2].toFloatOrNull() ?: 0f
            val left = argsArray[3].toFloatOrNull() ?: 0f
            val restoring =
                if (argsArray.size > 4) argsArray[4].toBooleanStrictOrNull() ?: false else false
            val props = getProps() as KWUIScrollProps
            props.setContentInset(
                SizeUtil.dp2pxF(top),
                SizeUtil.dp2pxF(right),
                SizeUtil.dp2pxF(bottom),
                SizeUtil.dp2pxF(left),
                restoring
            )
        }
    }
}
