/*
 * Shows an offscreen ARGB bitmap that drawing code fills through a CanvasRenderingContext2D.
 * onSizeChanged creates or resizes the bitmap and its Canvas, points the context at the new
 * Canvas, tells the node and emits onAreaChange. onDraw copies the bitmap to the screen and, on
 * the first pass, builds the context, hands it to the KWUICanvasNode and emits onReady. Each draw
 * on the context calls postInvalidate, which schedules onDraw again to show the result.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.kwai.kcmp.component.kwui.android.component.base.KWUIShadowNode
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@SuppressLint("ViewConstructor")
class KWUICanvas(context: Context, val shadow: KWUIShadowNode) : View(context) {

    /**
     * Keeps everything drawn so far between frames, so a repaint copies this bitmap instead of
     * replaying draw commands.
     */
    private var cacheBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null
    private var canvasRenderingContext: CanvasRenderingContext2D? = null
    private var isReady: Boolean = false
    private fun createCacheBitmap(width: Int, height: Int) {
        if (PatchProxy.applyVoidIntInt(KWUICanvas::class.java, "6", this, width, height)) {
            return
        }

        // A zero or negative size has no bitmap to allocate, so the old bitmap, if any, stays in
        // place.
        if (width <= 0 || height <= 0) {
            return
        }

        val oldBitmap = cacheBitmap
        // An unchanged size keeps the existing bitmap and its content.
        if (oldBitmap != null && oldBitmap.width == width && oldBitmap.height == height) {
            return
        }

        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val newCanvas = Canvas(newBitmap)

        // Copies the old content to the top-left, so growing keeps earlier drawing and shrinking
        // crops the right and bottom edges.
        if (oldBitmap != null && !oldBitmap.isRecycled) {
            newCanvas.drawBitmap(oldBitmap, 0f, 0f, null)
        }

        cacheBitmap = newBitmap
        cacheCanvas = newCanvas

        // The context must target the new Canvas before the old bitmap is recycled, or later draws
        // would hit a dead bitmap.
        canvasRenderingContext?.updateCanvas(newCanvas)

        oldBitmap?.recycle()
    }
    private fun handleCanvasReady() {
        if (PatchProxy.applyVoid(this, KWUICanvas::class.java, "5")) {
            return
        }

        isReady = true
        // Sizes are sent in dp and truncated to whole numbers, for example 1080 px at density 3
        // reports 360.
        val readyData = ReadyEventData(
            width = SizeUtil.px2dpAsFloat(width).toInt(),
            height = SizeUtil.px2dpAsFloat(height).toInt(),
            timestamp = System.currentTimeMillis()
        )
        shadow.eventEmitter.emit("onReady", readyData)
    }
    private fun setupCanvasContext() {
        if (PatchProxy.applyVoid(this, KWUICanvas::class.java, "4")) {
            return
        }

        // Runs at most once per view, because it only acts while no context exists yet.
        if (canvasRenderingContext == null) {
            canvasRenderingContext = CanvasRenderingContext2D(
                canvas = cacheCanvas,
                redrawCallback = object : CanvasRedrawCallback {
                    override fun onRedraw() {
                        if (PatchProxy.applyVoid(this, javaClass, "1")) {
                            return
                        }

                        // postInvalidate also works off the UI thread, so draw calls need not come
                        // from the main thread.
                        postInvalidate()
                    }
                }
            )

            // 初始化图像平滑设置
            val canvasConfig = (getCanvasNode().props as KWUICanvasProps).canvasConfig
            canvasRenderingContext?.apply {
                imageSmoothingEnabled = canvasConfig.imageSmoothingEnabled
                imageSmoothingQuality = canvasConfig.imageSmoothingQuality
            }
            canvasRenderingContext?.let { context ->
                (shadow as KWUICanvasNode).setCanvasRenderingContext(context)
                // Pixel sizes at the moment of setup, unlike the dp values sent in onReady.
                context.width = width
                context.height = height
            }

            // 通知Canvas已就绪
            handleCanvasReady()
        }
    }
    fun onDestroy() {
        if (PatchProxy.applyVoid(this, KWUICanvas::class.java, "7")) {
            return
        }

        // The node is cleaned up before the bitmap is recycled and both references are cleared, so
        // onDraw has nothing to copy afterward.
        getCanvasNode().cleanup()
        isReady = false

        cacheBitmap?.recycle()
        cacheBitmap = null
        cacheCanvas = null
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KWUICanvas::class.java, "2")) {
            return
        }

        super.onDraw(canvas)

        // Draws the cache at its own size with no scaling, so it lines up pixel for pixel with the
        // view.
        cacheBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }

        // The context is built on the first draw, when the cache Canvas from onSizeChanged
        // normally exists; if it does not, a later resize passes the Canvas in through
        // updateCanvas.
        if (canvasRenderingContext == null) {
            setupCanvasContext()
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        if (PatchProxy.isSupport(KWUICanvas::class.java) &&
            PatchProxy.applyVoidFourRefs(width, height, oldWidth, oldHeight, this, KWUICanvas::class.java, "3")
        ) {
            return
        }

        super.onSizeChanged(width, height, oldWidth, oldHeight)

        // 创建或更新缓存Bitmap
        createCacheBitmap(width, height)

        // 通知CanvasNode Canvas尺寸已变更
        getCanvasNode().onSizeChanged(width, height)

        // The values are in pixels, with the old size first and then the new.
        val params = AreaChangeParams(
            oldWidth,
            oldHeight,
            width,
            height
        )
        shadow.eventEmitter.emit("onAreaChange", params)
    }
    private fun getCanvasNode(): KWUICanvasNode {
        // If PatchProxy does not take the call, the node is the shadow cast to KWUICanvasNode,
        // which throws if the shadow is any other type.
        val raw = PatchProxy.apply(this, KWUICanvas::class.java, "1")
        if (raw != PatchProxyResult::class.java) {
            return raw as KWUICanvasNode
        }

        return shadow as KWUICanvasNode
    }
}
