/*
 * Android view wrapper for a canvas node. It creates a KWUICanvas bound to the shadow node,
 * applies the props' optional layer type after the base props, and on destroy runs the base
 * teardown before the canvas view's own onDestroy.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.annotation.SuppressLint
import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.utils.CanvasUtils
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * The view is only built from a context and a shadow node, so the standard view constructors are
 * absent and the lint warning is suppressed.
 */
@SuppressLint("ViewConstructor")
open class KWUIRawCanvas(context: Context, shadow: KWUICanvasNode) : KWUIBaseView<KWUICanvas>(context, shadow) {

    override fun createViewInstance(context: Context): KWUICanvas {
        val view = PatchProxy.applyOneRefs(context, this, KWUIRawCanvas::class.java, "1")
        if (view != PatchProxyResult::class.java) {
            return view as KWUICanvas
        }
        return KWUICanvas(context, shadow)
    }

    override fun applyPropsToView() {
        if (PatchProxy.applyVoid(this, KWUIRawCanvas::class.java, "2")) {
            return
        }
        super.applyPropsToView()
        // The cast requires the shadow's props to be KWUICanvasProps. A null layerType leaves the
        // view's current layer type as it is, and the null paint means the layer gets no custom
        // paint.
        val layerType = (shadow.props as KWUICanvasProps).layerType
        if (layerType != null) {
            view().setLayerType(CanvasUtils.intToLayerType(layerType), null)
        }
    }

    override fun destroy() {
        if (PatchProxy.applyVoid(this, KWUIRawCanvas::class.java, "3")) {
            return
        }
        super.destroy()
        view().onDestroy()
    }
}
