/*
 * Shadow node for a canvas component that keeps a CanvasState and exposes its rendering context.
 * Attaching a context stores it in the state and copies the props' image-smoothing settings into
 * it once, so later changes to canvasConfig are not pushed by this node. A size change writes
 * width and height into props and then emits an onSizeChanged event stamped with the current time
 * in milliseconds. cleanup resets the shared paint and path, drops the context and empties the
 * state stack.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Canvas组件节点
 */
open class KWUICanvasNode(
    context: Context,
    props: KWUICanvasProps = KWUICanvasProps(context),
    state: CanvasState = CanvasState(context),
    eventEmitter: KWUIEventEmitter = KWUIEventEmitter(props)
) : KWUIShadowNode(context, props, state, eventEmitter) {

    /**
     * Same object as the state handed to the superclass, kept with its concrete CanvasState type
     * so its fields can be read and written here.
     */
    private val canvasState: CanvasState = state
    
    /**
     * 获取Canvas渲染上下文
     */
    fun getCanvasRenderingContext(): CanvasRenderingContext2D? {
        // Any value other than the PatchProxyResult class marker is returned as the result;
        // otherwise the context from canvasState is returned, which is null before one is set or
        // after cleanup.
        val renderingContext = PatchProxy.apply(this, KWUICanvasNode::class.java, "2")
        if (renderingContext != PatchProxyResult::class.java) {
            return renderingContext as CanvasRenderingContext2D?
        }
        return canvasState.renderingContext
    }
    
    /**
     * 设置Canvas渲染上下文
     */
    fun setCanvasRenderingContext(context: CanvasRenderingContext2D) {
        // A true return skips the whole body, so neither the stored context nor its smoothing
        // settings change.
        if (PatchProxy.applyVoidOneRefs(context, this, KWUICanvasNode::class.java, "1")) {
            return
        }
        canvasState.renderingContext = context
        
        // 同步Canvas配置
        val canvasProps = props as KWUICanvasProps
        // The cast assumes props is a KWUICanvasProps, as the constructor default supplies; any
        // other props type throws ClassCastException here.
        val config = canvasProps.canvasConfig
        context.setImageSmoothingEnabled(config.imageSmoothingEnabled)
        context.setImageSmoothingQuality(config.imageSmoothingQuality)
    }
    
    /**
     * Canvas大小变化事件处理
     */
    fun onSizeChanged(width: Int, height: Int) {
        if (PatchProxy.applyVoidIntInt(KWUICanvasNode::class.java, "3", this, width, height)) {
            return
        }
        
        // 更新props中的尺寸信息
        props.setWidth(width)
        props.setHeight(height)
        
        // 触发尺寸变化事件
        val timeStamp = System.currentTimeMillis()
        val eventData = EventData(timeStamp, width, height)
        // The event is emitted only after props hold the new size, so a listener reading props
        // sees the same width and height as the event data.
        eventEmitter.emit("onSizeChanged", eventData)
    }
    
    /**
     * 清理资源
     */
    fun cleanup() {
        if (PatchProxy.applyVoid(this, KWUICanvasNode::class.java, "4")) {
            return
        }
        
        // 重置绘制状态
        canvasState.currentPaint.reset()
        // Paint and path are reset in place, not replaced, so any code holding those objects keeps
        // a valid reference.
        canvasState.currentPath.resetPath()
        
        // 清理渲染上下文
        canvasState.renderingContext = null
        
        // 清空状态栈
        canvasState.stateStack.clear()
    }
}
