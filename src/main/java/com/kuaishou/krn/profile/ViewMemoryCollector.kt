/*
 * Measures how much process PSS grows while individual render nodes render, and keeps a screenshot
 * and props for each node whose growth reaches a threshold. onStartRender records a PSS baseline
 * per tag in a stash. onFinishRender consumes that baseline, computes the delta and, when it is
 * large enough, captures the node's view as Base64 PNG into results. Start must come before finish
 * for the same tag, or the finish is ignored. export sorts results by delta and writes them as
 * JSON.
 */
package com.kuaishou.krn.profile

import logging.AppLogger
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Debug
import android.util.Base64
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.facebook.react.uimanager.c_2
import com.facebook.react.uimanager.d_2
import com.google.gson.GsonBuilder
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.logcat.KrnLog
import com.velbeno.utility.io.FileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONObject

class ViewMemoryCollector(
    val krnContext: KrnContext,
    private val memThreshold: Double
) : c_2.b_2 {
    /**
     * Each Pair's first value repeats info.pss, the PSS delta in KB, so sorting needs no lookup
     * into the info object.
     */
    val results = ArrayList<Pair<Long, RenderNodeMemoryInfo>>()
    /**
     * Holds each tag's baseline from start until finish; a second start for the same tag
     * overwrites the earlier baseline.
     */
    private val stash = HashMap<Long, RenderNodeMemoryInfo>()
    private val gson by lazy {
        GsonBuilder().disableHtmlEscaping().create()
    }

    override fun onFinishRender(tagId: Long, node: d_2) {
        val info = stash.remove(tagId) ?: return
        val memNow = Debug.getPss()
        val diff = memNow - info.pss
        // Debug.getPss reports KB, so with the default threshold of 1024: baseline 50000, now
        // 51500 gives diff 1500, which is recorded; a diff of 900 returns here, and the stash
        // entry is already gone.
        if (diff < memThreshold) return
        val view = node.q().b(node.p())
        // An empty string marks that no view was found for the node.
        val screenShot = if (view != null) viewToBase64(view) else ""
        info.tagId = node.p()
        info.viewManagerName = node.u()
        // From here on pss holds the delta rather than the absolute baseline.
        info.pss = diff
        info.screenShot = screenShot
        info.props = gson.toJson(node.s().toHashMap())
        results.add(Pair(info.pss, info))
    }

    private fun viewToBase64(view: View): String {
        val width = view.width
        val height = view.height
        // Bitmap.createBitmap rejects zero or negative sizes, so unlaid-out views yield an empty
        // screenshot.
        if (width <= 0 || height <= 0) return ""

        // 提前创建Paint对象，供所有TextureView子元素使用
        val processPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }

        // view.draw on a software canvas does not capture TextureView content, so each texture's
        // own bitmap is painted over the drawn view.
        val bitmap = getBitmapForScreenshot(width, height).also { originalBitmap ->
            Canvas(originalBitmap).also { canvas ->
                // 1. 绘制原始View（包含非TextureView的内容）
                view.draw(canvas)

                // 2. 处理所有TextureView子元素
                processTextureChildren(view, canvas, processPaint)
            }
        }

        // 3. 缩放优化
        val targetSize = 512f
        // Only sides above 512 shrink, and the tighter side decides: 1024x256 gives min(0.5, 1.0)
        // = 0.5, so 512x128.
        val scale = min(
            if (width > targetSize) targetSize / width else 1.0f,
            if (height > targetSize) targetSize / height else 1.0f
        )

        val scaledBitmap = if (scale < 1) {
            // The 64 floor keeps thin sides visible: 2048x100 scales by 0.25 to 512x25, raised to
            // 512x64. The unscaled bitmap is recycled once the copy exists.
            Bitmap.createScaledBitmap(
                bitmap,
                max(width * scale, MIN_BITMAP_SIZE).toInt(),
                max(height * scale, MIN_BITMAP_SIZE).toInt(),
                true
            ).also { recycleBitmap(bitmap) }
        } else {
            bitmap
        }

        // Base64.DEFAULT inserts line breaks, which are stripped so the JSON value is one line.
        return ByteArrayOutputStream().use { output ->
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            Base64.encodeToString(output.toByteArray(), android.util.Base64.DEFAULT)
                .replace("\n", "")
        }.also {
            // Safe to recycle because the encoded string no longer depends on the bitmap.
            recycleBitmap(scaledBitmap)
        }
    }

    private fun processTextureChildren(view: View, canvas: Canvas, paint: Paint) {
        // getAllChildren yields only leaf views, and TextureViews are leaves, so nested textures
        // are still found.
        getAllChildren(view).filterIsInstance<TextureView>()
            .filter { it.visibility == View.VISIBLE }
            .forEach { texture ->
                // 设置TextureView透明背景
                texture.isOpaque = false

                // 创建临时Bitmap
                val textureBitmap = try {
                    // getBitmap copies the current frame into a freshly sized bitmap; any failure
                    // is logged and that texture is skipped.
                    texture.getBitmap(getBitmapForScreenshot(texture.width, texture.height))
                } catch (e: Throwable) {
                    KrnLog.w("KdsMemoryMonitor processTextureChildren: failed for ${e.localizedMessage}", e)
                    null
                } ?: return@forEach

                // 应用变换并绘制
                val save = canvas.save()
                // applyTransformations calls save once per hierarchy level without restoring;
                // restoreToCount unwinds all of them back to this save.
                applyTransformations(canvas, view, texture)
                canvas.drawBitmap(textureBitmap, 0f, 0f, paint)
                canvas.restoreToCount(save)

                // 回收资源
                recycleBitmap(textureBitmap)
            }
    }

    private fun applyTransformations(canvas: Canvas, root: View, child: View): Matrix {
        val matrix = Matrix()
        // 从child向上收集到root（不含root），再反转为自顶向下的顺序
        val hierarchy = LinkedList<View>()
        var current: View = child
        while (current != root) {
            hierarchy.add(current)
            // Requires child to be root or a descendant of root; a parent that is not a View fails
            // the cast.
            current = current.parent as View
        }
        // Reversed so the outermost ancestor's transform is applied first, as in normal drawing
        // order.
        hierarchy.reverse()

        hierarchy.forEach { v ->
            canvas.save()
            // Ancestors add their padding; the texture itself is offset only by its position and
            // translation.
            val tx = v.left + (if (v != child) v.paddingLeft else 0) + v.translationX
            val ty = v.top + (if (v != child) v.paddingTop else 0) + v.translationY

            // 应用变换
            canvas.translate(tx, ty)
            canvas.rotate(v.rotation, v.pivotX, v.pivotY)
            canvas.scale(v.scaleX, v.scaleY)

            // 更新矩阵
            matrix.postTranslate(tx, ty)
            matrix.postRotate(v.rotation, v.pivotX, v.pivotY)
            matrix.postScale(v.scaleX, v.scaleY)
        }
        return matrix
    }

    /**
     * A ViewGroup contributes only its descendants, never itself, and an empty group contributes
     * nothing.
     */
    private fun getAllChildren(root: View): List<View> = when (root) {
        is ViewGroup -> (0 until root.childCount).flatMap { index ->
            getAllChildren(root.getChildAt(index))
        }

        else -> listOf(root)
    }

    // 辅助方法：创建截图用的Bitmap
    private fun getBitmapForScreenshot(width: Int, height: Int): Bitmap {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    // 辅助方法：回收Bitmap
    private fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Only the baseline PSS is stored here; tag, name, props and screenshot are filled at finish.
     */
    override fun onStartRender(tagId: Long, node: d_2) {
        val info = RenderNodeMemoryInfo()
        info.pss = Debug.getPss()
        stash[tagId] = info
    }


    /**
     * Sorts results in place, largest delta first, and returns that same list.
     */
    fun sortByPss(): ArrayList<Pair<Long, RenderNodeMemoryInfo>> {
        if (results.size > 1) {
            results.sortByDescending { it.first }
        }
        return results
    }

    fun export(path: String): Boolean {
        val arr = JSONArray()
        for ((pss, info) in sortByPss()) {
            val jsonObj = JSONObject()
            jsonObj.put("view", info.screenShot)
            // Converts KB to MB with two decimals: 2560 KB gives 2.5, and 1500 KB gives 146.48 /
            // 100 = 1.46.
            jsonObj.put("memUse", (pss / 1024.0 * 100).roundToLong() / 100.0)
            jsonObj.put("tag", info.tagId)
            val subJons = JSONObject()
            subJons.put("name", info.viewManagerName)
            subJons.put("props", info.props)
            jsonObj.put("info", subJons)
            arr.put(jsonObj)
        }
        val root = JSONObject()
        root.put("views", arr)
        val content = root.toString()
        FileUtils.write(File(path), content)
        // The file is reread after writing, and only its size is compared, not its content.
        val size = FileUtils.sizeOf(File(path)).toInt()
        // Passes only when the file's byte size equals the string's encoded byte count.
        if (size == content.toByteArray().size) {
            return true
        } else {
            AppLogger.log("KdsMemoryMonitor", "${path} file size $size, exist ${File(path).exists()} ")
            return false
        }
    }
    companion object {
        const val DEFAULT_MEMORY_THRESHOLD = 1024.0
        private const val MAX_BITMAP_SIZE = 512f
        private const val MIN_BITMAP_SIZE = 64f
    }
}
