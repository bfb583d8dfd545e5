/*
 * Builds a replacement mask path for a frame. The frame's SVG mask path is stretched from its
 * video box onto one stored rectangle, and rectangular strips are added wherever that mapped box
 * falls short of the other stored rectangle. Both rectangles must be set through the setters
 * before applyMask, which otherwise returns without touching the frame; the result is written to
 * the frame's svgMaskAlt.
 */
package mask

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import player.mask.MaskResult
import player.mask.SvgMask

class MaskPathBuilder {

    private var targetRect: RectF? = null // 叠加矩形(出边矩形)
    private var sourceRect: RectF? = null // 视频最内层播放矩形
    /**
     * False for null and for a zero or negative width or height.
     */
    fun isValidRect(rect: RectF?) = rect != null && rect.right > rect.left && rect.bottom > rect.top

    // 应用蒙版
    fun applyMask(frame: MaskResult) {// 空值校验
        // The local targetRect is read from the sourceRect field, and the local sourceRect from
        // the targetRect field; the mask is fitted into the first and the strips reach out to the
        // second.
        val targetRect = this.sourceRect ?: return
        val sourceRect = this.targetRect ?: return
        val mask = frame.svgMask ?: return
        val maskRect = mask.maskPath ?: return
        // Copied so that mapRect below leaves the mask's own videoBox unchanged.
        val videoBox = RectF(mask.videoBox) // 原始视频的 videoBox
        // 首先判断矩形有效性(左边<右边 上边<下边)
        if (!isValidRect(sourceRect) || !isValidRect(targetRect)) {
            return
        }

        // 计算需要扩展的区域
        val path = Path()

        // 坐标映射逻辑
        val matrix = Matrix()
        // FILL scales each axis separately, so the mask may be stretched.
        matrix.setRectToRect(videoBox, targetRect, Matrix.ScaleToFit.FILL) // 原始视频的矩形和目标矩形做适配 计算导出矩阵
        matrix.mapRect(videoBox)  // 将矩阵应用于视频矩形边
        path.addPath(maskRect, matrix) // 将变换后的蒙版路径添加到 path

        // 四边扩展
        if (videoBox.left > sourceRect.left) {
            // For example, a mapped box left of 100 inside an outer left of 0 adds a strip from 0
            // to 100. Each strip spans the full outer height or width, so strips overlap at the
            // corners.
            path.addRect(
                    sourceRect.left, sourceRect.top, videoBox.left, sourceRect.bottom,
                    Path.Direction.CW
            )
        }
        if (videoBox.top > sourceRect.top) {
            path.addRect(
                    sourceRect.left, sourceRect.top, sourceRect.right, videoBox.top,
                    Path.Direction.CW
            )
        }
        if (videoBox.right < sourceRect.right) {
            path.addRect(
                    videoBox.right, sourceRect.top, sourceRect.right, sourceRect.bottom,
                    Path.Direction.CW
            )
        }
        if (videoBox.bottom < sourceRect.bottom) {
            path.addRect(
                    sourceRect.left, videoBox.bottom, sourceRect.right, sourceRect.bottom,
                    Path.Direction.CW
            )
        }

        // The outer rectangle is copied, so later setter calls do not reach the stored mask.
        frame.svgMaskAlt = SvgMask(path, RectF(sourceRect))
    }

    fun setTargetRect(targetRect: RectF?) {
        this.targetRect = targetRect
    }

    fun setSourceRect(sourceRect: RectF?) {
        this.sourceRect = sourceRect
    }
}
