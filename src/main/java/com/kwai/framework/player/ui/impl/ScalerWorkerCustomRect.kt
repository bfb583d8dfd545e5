/*
 * Places a player's cover and video-frame views at one fixed rect inside a FrameLayout, and caches
 * the layout params per container size. applyCover and applyFrame each reject a zero size, reuse
 * cached params while the size (and, for frames, the crop flag) is unchanged, and otherwise
 * rebuild the params from the rect. When cropping is allowed and the rect overflows the container
 * by more than the configured margins, applyFrame clips the rect to the container and builds crop
 * JSON. getPlayerVppJson then serializes and caches that JSON, so applyFrame has to run first.
 */
package com.kwai.framework.player.ui.impl

import android.graphics.Rect
import android.widget.FrameLayout
import com.kwai.framework.player.ui.PlayerUiUtils
import com.kwai.framework.player.ui.UiPlugins
import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class ScalerWorkerCustomRect(
    private val rect: Rect
) : ScalerWorker {

    companion object {
        private const val TAG = "ScalerWorkerCustomRect"
        /**
         * Loaded once, on first use; the dip margins are converted to pixels in place on the
         * returned object, so every later read of sCropConfig sees pixels.
         */
        private val sCropConfigDelegate = lazy {
            val gothamConfigProvider = GothamCommonPlugins.getGothamConfigProvider()
            val defaultValue =
                CropScaleConfig()
            gothamConfigProvider.getValue(
                "gothamContentFrameCropConfig",
                CropScaleConfig::class.java, defaultValue
            ).apply {
                cropLeft = PlayerUiUtils.dip2px(cropLeft.toFloat())
                cropRight = PlayerUiUtils.dip2px(cropRight.toFloat())
                cropTop = PlayerUiUtils.dip2px(cropTop.toFloat())
                cropBottom = PlayerUiUtils.dip2px(cropBottom.toFloat())
            }
        }
        private val sCropConfig: CropScaleConfig
            get() = sCropConfigDelegate.value
    }

    /**
     * Holds the size a result was computed for, plus that result; only frame entries set needCrop,
     * so cover entries keep the default false.
     */
    private data class CachedInfo(
        val width: Int,
        val height: Int,
        val param: FrameLayout.LayoutParams,
        val needCrop: Boolean = false,
    )

    private var cachedFrameInfo: CachedInfo? = null
    private var cachedCoverInfo: CachedInfo? = null
    private var jsonObject: JSONObject? = null
    private var cachedJson: String? = null
    /**
     * Stays true until an apply call gets a nonzero size, and any zero-size call sets it back;
     * while true and no crop JSON exists, getPlayerVppJson returns null.
     */
    private var noSize = true

    /**
     * With no overlap, right <= left or bottom <= top, so the result has a non-positive width or
     * height, which applyFrame checks for; e.g. (-20,0,1100,500) against (0,0,1080,600) gives
     * (0,0,1080,500).
     */
    private fun calculateIntersectionRect(
        rect1: Rect,
        rect2: Rect
    ): Rect {
        val left = max(rect1.left, rect2.left)
        val top = max(rect1.top, rect2.top)
        val right = min(rect1.right, rect2.right)
        val bottom = min(rect1.bottom, rect2.bottom)
        return Rect(left, top, right, bottom)
    }

    /**
     * The left and top margins carry the rect's position and the rect's size sets the width and
     * height, so a rect starting off-screen keeps a negative margin.
     */
    private fun genLayoutParams(rect: Rect): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(rect.width(), rect.height())
            .apply {
                leftMargin = rect.left
                topMargin = rect.top
                rightMargin = 0
                bottomMargin = 0
            }
    }

    private val enableDebugInfo: Boolean
        get() = UiPlugins.getPlayerKitLog().isEnableDebugLog

    private fun logMsg(msg: String) {
        UiPlugins.getPlayerKitLog().i(TAG, msg)
    }

    /**
     * Cover callers leave needCrop at false, matching their cached false, so only the size decides
     * for them.
     */
    private fun needReCalculate(
        width: Int, height: Int,
        cachedInfo: CachedInfo?,
        needCrop: Boolean = false,
    ): Boolean {
        return cachedInfo == null
                || width != cachedInfo.width
                || height != cachedInfo.height
                || needCrop != cachedInfo.needCrop
    }

    override fun applyCover(width: Int, height: Int): FrameLayout.LayoutParams? {
        if (width == 0 || height == 0) {
            // 没有大小时本次不保存
            noSize = true
            return null
        }
        noSize = false

        val needReCalculate = needReCalculate(width,height,cachedCoverInfo)
        if (!needReCalculate) {
            // Not null here, because a null cache makes needReCalculate true.
            return cachedCoverInfo!!.param
        }
        logMsg("applyCover: width = $width, height = $height, rect= $rect")
        val lp =
            genLayoutParams(rect)
        cachedCoverInfo = CachedInfo(width, height, lp)
        return lp
    }

    override fun applyFrame(
        width: Int, height: Int,
        canCrop: Boolean
    ): FrameLayout.LayoutParams? {
        if (width == 0 || height == 0) {
            // 没有大小时本次不保存
            noSize = true
            return null
        }
        noSize = false

        val needReCalculate = needReCalculate(width,height,cachedFrameInfo,canCrop)
        if (!needReCalculate) {
            return cachedFrameInfo!!.param
        }


        logMsg("applyFrame: width = $width, height = $height, canCrop = $canCrop, rect= $rect")
        // Clears the old crop so that a rebuild without cropping doesn't report stale JSON, and so
        // getPlayerVppJson rebuilds its string.
        cachedJson = null
        jsonObject = null
        var rectToGen = rect
        if (canCrop) {
            // 只有允许裁剪时才进行裁剪逻辑
            val diffLeft = 0 - rect.left
            val diffRight = rect.right - width
            val diffTop = 0 - rect.top
            val diffBottom = rect.bottom - height
            if (enableDebugInfo) {
                logMsg("applyFrame: diffLeft = $diffLeft, diffRight = $diffRight, diffTop = $diffTop, diffBottom = $diffBottom")
            }
            // Clips only when some side overflows beyond its pixel tolerance; otherwise the full
            // rect is laid out and no crop JSON is kept.
            if (diffLeft > sCropConfig.cropLeft
                || diffRight > sCropConfig.cropRight
                || diffTop > sCropConfig.cropTop
                || diffBottom > sCropConfig.cropBottom
            ) {
                rectToGen = calculateIntersectionRect(
                    rect,
                    Rect(0, 0, width, height)
                )
                // An empty intersection lays out with the full rect and writes no crop JSON, so
                // getPlayerVppJson falls back to mode 0 or null.
                if (rectToGen.width() <= 0 || rectToGen.height() <= 0) {
                    logMsg("the rectToGen is empty,abort crop, rectToGen = $rectToGen")
                    rectToGen = rect
                } else {
                    // ————— vpp specific code start ——————
                    val relOffsetX =
                        ((diffRight - diffLeft) * 0.5f) / rectToGen.width()
                    // Half the gap between opposite overflows, divided by the clipped size.
                    // Example: rect (-60,0,1100,600) in 1080x600 gives diffLeft 60 and diffRight
                    // 20, so X is (20-60)*0.5/1080 ≈ -0.0185; Y uses diffTop minus diffBottom.
                    val relOffsetY =
                        ((diffTop - diffBottom) * 0.5f) / rectToGen.height()
                    val corp = JSONObject()
                    corp.put("mode", 1)
                    // The target ratio is passed as the clipped width and height in pixels.
                    corp.put("target_ratio_x", rectToGen.width())
                    corp.put("target_ratio_y", rectToGen.height())
                    corp.put("offset_x", relOffsetX)
                    corp.put("offset_y", relOffsetY)
                    val jo = JSONObject()
                    jo.put("crop", corp)
                    jsonObject = jo
                    if (enableDebugInfo) {
                        logMsg("applyFrame: rectToGen = $rectToGen" + ", corp=$corp")
                    }
                }
            }
        }

        val lp =
            genLayoutParams(rectToGen)
        // canCrop is stored so that switching the crop flag at the same size still forces a
        // rebuild.
        cachedFrameInfo = CachedInfo(width, height, lp, canCrop)
        return lp
    }

    override fun getPlayerVppJson(hasEnableVpp: Boolean): String? {
        // The cached string lasts until applyFrame recalculates and clears it.
        if (cachedJson != null) {
            return cachedJson
        }
        if (jsonObject != null) {
            cachedJson = jsonObject.toString()
            return cachedJson
        }
        // Returns null, whatever hasEnableVpp is, when no frame has been laid out or the last size
        // was zero.
        if (noSize || cachedFrameInfo == null) {
            logMsg("no frame size info, maybe no frame created abort, cachedCoverInfo=$cachedCoverInfo, cachedFrameInfo=$cachedFrameInfo")
            return null
        }
        // The frame was laid out uncropped, so an enabled VPP gets mode 0.
        return if (hasEnableVpp) "{\"crop\":{\"mode\":0}}" else null
    }

    /**
     * Both the layout and the crop depend on the container size, so a size change has to re-run
     * the apply calls.
     */
    override fun needUpdateWhenSizeChanged(): Boolean = true
}
