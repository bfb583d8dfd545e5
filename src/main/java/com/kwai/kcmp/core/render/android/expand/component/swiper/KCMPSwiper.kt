/*
 * Connects a swiper component to the render layer. Each string-keyed prop is either written into a
 * KWUISwiperProps object or registered as an event handler on the shadow node's emitter. Named
 * method calls go to the SwiperFrameLayout view. The base class supplies props, shadowNode and
 * view(), and the overrides here build the shadow node and raw view. Every prop and async call is
 * still handed on to the base class afterwards. Children are added and removed through the
 * layout's custom methods, and the child is told of its parent inside the callback passed to them.
 */
package com.kwai.kcmp.core.render.android.expand.component.swiper

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.kwai.kcmp.component.kwui.android.component.swiper.KWUIRawSwiper
import com.kwai.kcmp.component.kwui.android.component.swiper.KWUISwiperNode
import com.kwai.kcmp.component.kwui.android.component.swiper.KWUISwiperProps
import com.kwai.kcmp.component.kwui.android.component.swiper.SwiperFrameLayout
import com.kwai.kcmp.component.kwui.android.log.KLog
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import com.kwai.kcmp.core.render.android.export.IKuiklyRenderViewExport

class KCMPSwiper(context: Context) : KCMPBaseView<KWUISwiperNode, KWUIRawSwiper>(context) {

    companion object {
        /**
         * Used as the log tag when callSync catches an error.
         */
        const val VIEW_NAME = "KCMPSwiper"
    }

    override fun createShadowNode(context: Context): KWUISwiperNode {
        return KWUISwiperNode(context)
    }

    override fun createRawView(context: Context, shadow: KWUISwiperNode): KWUIRawSwiper {
        return KWUIRawSwiper(context, shadow)
    }

    /**
     * Numeric props go through Number.toInt, so Int, Long or Double inputs all convert, but
     * "childrenChanged" must arrive as an Int itself; unknown keys are ignored here and still
     * reach super.setProp, whose result is returned.
     */
    override fun setProp(propKey: String, propValue: Any): Boolean {
        val props = props as KWUISwiperProps
        val eventEmitter = shadowNode.eventEmitter
        when (propKey) {
            "scrollEnabled" -> props.scrollEnabled = propValue as Boolean
            "initialPage" -> props.initialPage = (propValue as Number).toInt()
            "loop" -> props.loop = propValue as Boolean
            "offscreenPageLimit" -> props.offscreenPageLimit = (propValue as Number).toInt()
            "duration" -> props.duration = (propValue as Number).toInt()
            "onContentOffsetChanged",
            "onPageScroll",
            "onPageScrollFinished",
            "onPageScrollStateChanged",
            "onPageSelected" -> eventEmitter.on(propKey) {
                // A null event payload is replaced by Unit, so the registered function always
                // receives a non-null argument.
                @Suppress("UNCHECKED_CAST")
                (propValue as (Any) -> Unit)(it ?: Unit)
            }

            "scrollEventThrottle" -> props.scrollEventThrottle = (propValue as Number).toInt()
            "childrenChanged" -> props.itemCount = propValue as Int
            "clipChildren" -> props.clipChildren = propValue as Boolean
            "bounces" -> props.isBounces = propValue as Boolean
            "pageMargin" -> props.pageMargin = (propValue as Number).toInt()
            "autoPlay" -> props.autoPlay = propValue as Boolean
            "horizontal" -> props.horizontal = propValue as Boolean
        }
        return super.setProp(propKey, propValue)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun call(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        when (method) {
            // params: "page,animated[,duration]"
            "setCurrentPageIndex" -> {
                // Null params does nothing, and params needs at least two fields. For example,
                // "2,true,300" selects page 2, animated, after setting props.duration to 300, and
                // that duration stays for later moves; "2,false,0" leaves duration unchanged
                // because only positive values are applied.
                params?.let {
                    val args = it.split(",")
                    val page = args[0].toInt()
                    val extraDuration = args[1] == "true"
                    if (args.size >= 3) {
                        val extraDelay = args[2].toIntOrNull() ?: 0
                        if (extraDelay > 0) {
                            val props = props as KWUISwiperProps
                            props.duration = extraDelay
                        }
                    }
                    (view() as SwiperFrameLayout).setCurrentItem(page, extraDuration)
                }
            }

            "stopScroll" -> {
                (view() as SwiperFrameLayout).stopScroll()
            }

            "notifyDataSetChanged" -> {
                (view() as SwiperFrameLayout).notifyDataSetChanged()
            }

            // params: "offset,animated[,duration]"
            "scrollPageBy" -> {
                // Parsing matches setCurrentPageIndex: "1,false" scrolls by offset 1 without
                // animation, and a non-numeric third field is read as 0, so duration is left as it
                // was.
                params?.let {
                    val args = it.split(",")
                    val selectOffset = args[0].toInt()
                    val extraDuration = args[1] == "true"
                    if (args.size >= 3) {
                        val extraDelay = args[2].toIntOrNull() ?: 0
                        if (extraDelay > 0) {
                            val props = props as KWUISwiperProps
                            props.duration = extraDelay
                        }
                    }
                    (view() as SwiperFrameLayout).scrollPageBy(selectOffset, extraDuration)
                }
            }
        }
        // Methods handled above still fall through to super.call, whose result becomes the return
        // value.
        return super.call(method, params, callback)
    }

    override fun callSync(method: String, params: String?): Any? {
        // Only "setScrollEnabled" is handled, and scrolling is enabled only when params is exactly
        // "true"; any exception from the cast or the view call is logged and swallowed, and null
        // is always returned.
        try {
            when(method) {
                "setScrollEnabled" -> {
                    (view() as SwiperFrameLayout).setScrollEnabled(params == "true")
                }
            }
        } catch (e: Throwable) {
            KLog.e(VIEW_NAME, "Error in callSync method: ${e.message}")
        }

        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * onAddToParent runs only through the callback given to customAddView, so when the child
     * learns its parent depends on the layout.
     */
    override fun addChild(childExport: IKuiklyRenderViewExport, index: Int) {
        (view() as SwiperFrameLayout).customAddView(childExport.view(), index) {
            childExport.onAddToParent(view() as ViewGroup)
        }
    }

    /**
     * Likewise, onRemoveFromParent runs only when customRemoveView invokes the callback.
     */
    override fun removeChild(childExport: IKuiklyRenderViewExport) {
        (view() as SwiperFrameLayout).customRemoveView(childExport.view()) {
            childExport.onRemoveFromParent(view() as ViewGroup)
        }
    }
}
