/*
 * Android image component that maps prop keys onto a KWUIImageProps object and onto event
 * listeners, and builds its node and view pair. createShadowNode supplies a KWUIImageNode,
 * createRawView wraps a given node in a KWUIImageView, and setProp writes values onto the props
 * and the node's event emitter. Each method first offers its arguments to PatchProxy. If the
 * result is anything other than the PatchProxyResult class object, the method returns that result
 * instead of running its own body.
 */
package com.kwai.kcmp.core.render.android.expand.component.image

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.image.KWUIImageNode
import com.kwai.kcmp.component.kwui.android.component.image.KWUIImageProps
import com.kwai.kcmp.component.kwui.android.component.image.KWUIImageView
import com.kwai.kcmp.component.kwui.android.component.image.Resize
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KCMPImageView(context: Context) : KCMPBaseView<KWUIImageNode, KWUIImageView>(context) {
    companion object {
        const val VIEW_NAME = "KCMPImageView"
    }

    /**
     * Known keys are cast to their expected types, so a value of another type throws here.
     * blurRadius arrives as a Double and is narrowed to Float. Every key, handled or not, is then
     * passed to super.setProp, and its result is returned.
     */
    override fun setProp(propKey: String, propValue: Any): Boolean {
        val patchResult = PatchProxy.applyTwoRefs(propKey, propValue, this, KCMPImageView::class.java, "3")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        val imageProps = props as KWUIImageProps
        val eventEmitter = shadowNode.eventEmitter
        // For onLoad and onLoadError the cast to a function happens inside the listener, so a
        // wrong value fails only when the event fires. A null event argument is passed on as Unit.
        when (propKey) {
            "fallbackImage" -> imageProps.fallbackImage = propValue as String
            "fadeEnabled" -> imageProps.fade = propValue as Boolean
            "blurRadius" -> imageProps.blurRadius = (propValue as Double).toFloat()
            "tintColor" -> imageProps.tintColor = propValue as String
            "objectFit" -> imageProps.resize = Resize.fromValue(propValue as String)
            "src" -> imageProps.src = propValue as String
            "placeholder" -> imageProps.placeholder = propValue as String
            "onLoadError" -> eventEmitter.on("onLoadError") { args -> (propValue as (result: Any) -> Unit)(args ?: Unit) }
            "onLoad" -> eventEmitter.on("onLoad") { args -> (propValue as (result: Any) -> Unit)(args ?: Unit) }
            else -> {}
        }
        return super.setProp(propKey, propValue)
    }

    override fun createRawView(context: Context, shadow: KWUIImageNode): KWUIImageView {
        val patchResult = PatchProxy.applyTwoRefs(context, shadow, this, KCMPImageView::class.java, "2")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as KWUIImageView
        }
        return KWUIImageView(context, shadow)
    }

    override fun createShadowNode(context: Context): KWUIImageNode {
        val patchResult = PatchProxy.applyOneRefs(context, this, KCMPImageView::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as KWUIImageNode
        }
        return KWUIImageNode(context)
    }
}
