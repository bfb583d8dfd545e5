/*
 * Works out where a dragged pendant should settle. It decides which half of the screen a
 * coordinate falls in, then snaps X to the left or right margin. Y is clamped between the top and
 * bottom margins after being moved off any pendant it overlaps, as reported by
 * PendantsPositionManager. When the horizontal, byVertical or isVerticalTop flag is set, screen
 * height and width swap roles. Each function first asks PatchProxy with its own index string and
 * returns that result unless it is PatchProxyResult's class.
 */
package com.kwai.theater.component.base.widget.pendant

import android.content.Context
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.utility.ViewUtils

// Kotlin has no class literal for this file's facade class, which PatchProxy needs.
private val pendantUtilsClass: Class<*> =
    Class.forName("com.kwai.theater.component.base.widget.pendant.PendantUtilsKt")

/**
 * 是否在屏幕左边
 */
fun isAtLeft(
    curContext: Context,
    curX: Float,
    horizontal: Boolean = false
): Boolean {
    if (PatchProxy.isSupport(pendantUtilsClass)) {
        val result = PatchProxy.applyThreeRefs(curContext, curX, horizontal, null, pendantUtilsClass, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
    }
    // The threshold is half of the screen dimension that the flag selects. For example, with a
    // width of 1080 and no flag, a curX of 540 or less counts as left.
    return horizontal && curX <= ViewUtils.getScreenHeight(curContext) / 2f ||
        !horizontal && curX <= ViewUtils.getScreenWidth(curContext) / 2f
}

/**
 * 是否在屏幕左边
 * 可以自定义一个保留区域
 */
fun isAtLeftCustom(
    curContext: Context,
    curX: Float,
    retainRegion: Float
): Boolean {
    if (PatchProxy.isSupport(pendantUtilsClass)) {
        val result = PatchProxy.applyThreeRefs(curContext, curX, retainRegion, null, pendantUtilsClass, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
    }
    // The threshold is the screen width divided by retainRegion. For example, 1080 / 3 gives 360,
    // so only x ≤ 360 counts as left. The division is in floats, so a retainRegion of 0 gives an
    // infinite threshold.
    return curX <= (ViewUtils.getScreenWidth(curContext) / retainRegion)
}

/**
 * 获取悬浮控件需要贴向的位置, 即左或右
 * @param view View
 * @param x 当前拖拽坐标x
 * @param marginLeft 距离左边距离
 * @param marginRight 距离右边距离
 * @param halfWidth 自身一半的宽
 * @param byVertical 是否是垂直方向的移动
 */
fun getDestinationX(
    view: View,
    x: Float,
    marginLeft: Float = 12f,
    marginRight: Float = 12f,
    halfWidth: Int,
    byVertical: Boolean = false
): Float {
    if (PatchProxy.isSupport(pendantUtilsClass)) {
        val result = PatchProxy.apply(arrayOf<Any?>(view, x, marginLeft, marginRight, halfWidth, byVertical), null, pendantUtilsClass, "4")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toFloat()
        }
    }
    val mContext = view.context

    // byVertical is passed on as isAtLeft's flag, so the side test and the far edge both use the
    // same screen dimension.
    return if (byVertical) {
        if (isAtLeft(mContext, x, byVertical))
            ViewUtils.dip2px(mContext, marginLeft).toFloat()
        else
            (ViewUtils.getScreenHeight(mContext) - ViewUtils.dip2px(mContext, marginRight) - halfWidth)
                .toFloat()
    } else {
        if (isAtLeft(mContext, x, byVertical))
            ViewUtils.dip2px(mContext, marginLeft).toFloat()
        else
            (ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, marginRight) - halfWidth)
                .toFloat()
    }
}

/**
 * 获取 [pendant] 应该放置移动的Y轴方向坐标
 * 与其他挂件垂直重叠时会上下错开, 并限制在上下边距之内
 */
fun getRestrictionY(
    pendant: PendantView,
    currentY: Float,
    topBottomMargin: Int,
    marginTop: Float = 120f,
    marginBottom: Float = 58f,
    isVerticalTop: Boolean = false
): Float {
    if (PatchProxy.isSupport(pendantUtilsClass)) {
        val result = PatchProxy.apply(arrayOf<Any?>(pendant, currentY, topBottomMargin, marginTop, marginBottom, isVerticalTop), null, pendantUtilsClass, "6")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toFloat()
        }
    }
    val mContext = pendant.context

    val restrictionStartY = ViewUtils.dip2px(mContext, marginTop)
    // The lower bound is the screen extent minus marginBottom in px minus topBottomMargin. Width
    // stands in for height when isVerticalTop is set.
    val restrictionEndY =
        if (isVerticalTop) ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(
            mContext,
            marginBottom
        ) - topBottomMargin
        else ViewUtils.getScreenHeight(mContext) - ViewUtils.dip2px(mContext, marginBottom) - topBottomMargin

    var destCurrentY = currentY
    if (pendant.needToCheckVerticalOverlapped()) {
        val pair = PendantsPositionManager.isVerticalOverlapped(pendant)

        // A first value of -1 means no overlap. Otherwise the pendant first tries moving down by
        // first, and if that passes the lower bound it moves up by second instead.
        if (pair.first != -1f) {
            val bestY = destCurrentY + pair.first
            if (bestY > restrictionEndY) {
                destCurrentY -= pair.second
            } else {
                destCurrentY = bestY
            }
        }
    }

    // The result is clamped even after an overlap shift. For example, with bounds 360..2226,
    // currentY 2200 and a pair of (80, 50), bestY is 2280, which is too low, so the result is
    // 2150. That value is in range and is returned as is.
    if (destCurrentY < restrictionStartY) {
        return restrictionStartY.toFloat()
    } else if (destCurrentY > restrictionEndY) {
        return restrictionEndY.toFloat()
    }

    return destCurrentY
}
