/*
 * Wraps an animated image as a DeclarativeBaseView whose start and stop send the strings "start"
 * and "stop" to callRenderViewMethod. removeRenderView calls stop before handing removal to the
 * base class, so a stop request always precedes removal unless PatchProxy takes over. Each method
 * returns PatchProxy's value, or returns early on a true applyVoid result, before running its own
 * body.
 */
package com.kwai.kcmp.core.views.kcmp.image

import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KCMPAnimatedImage : DeclarativeBaseView<AnimatedImageAttr, AnimatedImageEvent>() {

    companion object {
        private const val TAG = "KCMPAnimatedImage"

        private const val START = "start"
        private const val STOP = "stop"
    }

    override fun createAttr(): AnimatedImageAttr {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                KCMPAnimatedImage::class.java,
                "1"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as AnimatedImageAttr
        }
        return AnimatedImageAttr()
    }

    override fun createEvent(): AnimatedImageEvent {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                KCMPAnimatedImage::class.java,
                "2"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as AnimatedImageEvent
        }
        return AnimatedImageEvent()
    }

    /**
     * applyVoidInt receives the index along with this; a true result skips both the stop call and
     * the base removal.
     */
    override fun removeRenderView(index: Int) {
        if (PatchProxy.applyVoidInt(
                KCMPAnimatedImage::class.java,
                "3",
                this,
                index
            )
        ) {
            return
        }
        // Stop is sent first, while the base class has not yet removed the render view at index.
        stop()
        super.removeRenderView(index)
    }

    override fun viewName(): String {
        return TAG
    }

    fun start() {
        if (PatchProxy.applyVoid(
                this,
                KCMPAnimatedImage::class.java,
                "4"
            )
        ) {
            return
        }
        callRenderViewMethod(START)
    }

    /**
     * Also called from removeRenderView, so any change here affects removal as well.
     */
    fun stop() {
        if (PatchProxy.applyVoid(
                this,
                KCMPAnimatedImage::class.java,
                "5"
            )
        ) {
            return
        }
        callRenderViewMethod(STOP)
    }
}
