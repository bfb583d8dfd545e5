package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.base.BaseObject
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.log.KLog
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.kcmp.core.reactive.ReactiveObserver

/**
 * kcmp-canvas对齐带端能力的定义KCMPCanvasView
 */
public class KCMPCanvasView : DeclarativeBaseView<KCMCanvasAttr, KCMCanvasEvent>() {

    /**
     * Owner key for the reactive binding set up in draw; unbinding by this owner drops only this
     * view's observer.
     */
    private val reactiveObserverOwner: BaseObject = BaseObject()

    /**
     * Draw callback, invoked with the canvas context and the requested width and height
     */
    public var drawCallback: ((KCMPCanvasContext, Float, Float) -> Unit)? = null

    override fun viewName(): String {
        return "KCMPCanvas"
    }

    override fun createAttr(): KCMCanvasAttr {
        return KCMCanvasAttr()
    }

    override fun createEvent(): KCMCanvasEvent {
        return KCMCanvasEvent()
    }

    override fun didRemoveFromParentView() {
        super.didRemoveFromParentView()
        // Drops the draw binding so reactive changes stop redrawing a view that has left the
        // hierarchy.
        ReactiveObserver.unbindValueChange(reactiveObserverOwner)
    }

    /**
     * 清除canvas的内容
     */
    public fun clearCanvas() {
        KLog.i("KCMCanvas", "clearCanvas()")
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod("clearCanvas", "")
        }
    }

    /**
     * 请求绘图
     */
    public fun requestDraw() {
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod("requestDraw", "")
        }
    }

    /**
     * 同步请求绘图
     *
     * @note 采用[performTaskWhenRenderViewDidLoad]待RenderView加载完成执行
     */
    public fun requestDrawSync(newWidth: Double, newHeight: Double) {
        performTaskWhenRenderViewDidLoad {
            // Runs draw once the render view exists, since draw returns early while renderView is
            // null.
            draw(newWidth, newHeight)
        }
    }

    /**
     * Requests a data URL containing a representation of the image in the format specified by the type parameter.
     *
     * @param type    {string} Parameter specifying the image format
     * @param quality {number} Parameter representing the image quality
     * @param callback {(String?) -> Unit} A function to be passed the data URL as its single argument
     */
    public fun toDataURL(type: String, quality: Float, callback: (String?) -> Unit) {
        performTaskWhenRenderViewDidLoad {
            val param = JSONObject()
            param.put("type", type)
            param.put("quality", quality)

            renderView?.callMethod(
                selector = "toDataURL",
                param = param.toString()
            ) {
                // Passes null to callback when the render side returns no result.
                callback((it?.optString("data")))
            }
        }
    }

    /**
     * Canvas绘制方法
     */
    public fun draw(newWidth: Double? = 0.0, newHeight: Double? = 0.0) {
        // Without a render view nothing is bound, so calling draw too early is a silent no-op.
        if (renderView == null) {
            return
        }
        // Unbinding first keeps one binding per view; repeated draws would otherwise stack
        // observers that each redraw.
        ReactiveObserver.unbindValueChange(reactiveObserverOwner)
        ReactiveObserver.bindValueChange(reactiveObserverOwner) {
            // A null size skips drawing but the binding stays in place.
            if (drawCallback != null && newWidth != null && newHeight != null) {
                val context = KCMPCanvasContext(renderView!!)
                try {
                    // trigger callback draw action
                    drawCallback!!.invoke(context, newWidth.toFloat(), newHeight.toFloat())
                } finally {
                    // flush even if the callback throws
                    context.flush()
                }
            }
        }
    }

}
