/*
 * Top-level helpers that work out where a pendant should settle. getDestinationX snaps x to the
 * nearer screen side within dp margins, and getRestrictionY clamps y between top and bottom dp
 * margins after an optional shift away from overlapping pendants.
 */
package com.kwai.theater.component.base.core.widget.pendant

import android.content.Context
import android.view.View

import com.kwai.theater.utility.ViewUtils

fun getDestinationX(
    view: View,
    curX: Float,
    leftMarginDp: Float = 12f,
    rightMarginDp: Float = 12f,
    elementWidth: Int,
): Float {
    val ctx = view.context
    // An element at or left of the screen centre goes to leftMarginDp; otherwise its right edge
    // sits rightMarginDp from the screen's right edge.
    val left = if (isAtLeft(ctx, curX)) ViewUtils.dip2px(ctx, leftMarginDp)
    else ViewUtils.getScreenWidth(ctx) - ViewUtils.dip2px(ctx, rightMarginDp) - elementWidth

    return left.toFloat()
}

fun getRestrictionY(
    pendant: PendantView,
    curY: Float,
    elementHeight: Int,
    topMarginDp: Float = 120f,
    bottomMarginDp: Float = 58f,
): Float {
    //需要考虑竖向上重叠元素的情况，判断是否需要上移
    var newCurY = curY
    val ctx = pendant.context
    val top = ViewUtils.dip2px(ctx, topMarginDp)
    val bottom = ViewUtils.getScreenHeight(ctx) - ViewUtils.dip2px(ctx, bottomMarginDp) - elementHeight

    if (pendant.needToCheckVerticalOverlapped()) {
        val intersection = PendantsPositionManager.isVerticalOverlapped(pendant)
        if (intersection.first != -1f) {
            // The first value is added to shift down; if that would pass the bottom limit, the
            // second value is subtracted from the original y instead.
            val yNeedToModify = intersection.first + newCurY
            if (yNeedToModify > bottom) {
                newCurY -= intersection.second
            } else newCurY = yNeedToModify
        }
    }

    return if (newCurY < top) {
        top.toFloat()
    } else if (newCurY > bottom) {
        bottom.toFloat()
    } else newCurY
}

fun isAtLeft(context: Context, curX: Float): Boolean {
    return curX <= ViewUtils.getScreenWidth(context) / 2f
}

fun isAtLeftCustom(context: Context, curX: Float, customRate: Float): Boolean {
    return curX <= ViewUtils.getScreenWidth(context) / customRate
}
