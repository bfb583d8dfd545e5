/*
 * Gives implementers that supply a Context a set of View and LayoutParams extension helpers. The
 * color, drawable, string and dp helpers read the receiver view's own context rather than
 * getContext(). The layout-param helpers change the instance in place and return it, so calls can
 * be chained on one params object.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.velbeno.utility.ViewUtil

interface ViewContextHolder {
    fun getContext(): Context

    @ColorInt
    fun View.colorOf(@ColorRes color: Int): Int {
        return ContextCompat.getColor(context, color)
    }

    fun View.dipToPx(dipValue: Float): Int {
        return ViewUtil.dip2px(context, dipValue)
    }

    fun View.drawableOf(@DrawableRes drawable: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawable)
    }

    /**
     * setMargins rewrites all four margins, so the current top, right and bottom are passed back
     * and only the left one changes.
     */
    fun <T : ViewGroup.MarginLayoutParams> T.withLeftMargin(marginLeft: Int): T {
        setMargins(marginLeft, topMargin, rightMargin, bottomMargin)
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.withTopMargin(marginTop: Int): T {
        setMargins(leftMargin, marginTop, rightMargin, bottomMargin)
        return this
    }

    /**
     * Only the height changes; the width stays whatever the params already held.
     */
    fun <T : ViewGroup.LayoutParams> T.matchParentHeight(): T {
        height = ViewGroup.LayoutParams.MATCH_PARENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.withHeight(height: Int): T {
        this.height = height
        return this
    }

    fun View.stringOf(@StringRes res: Int): String {
        return context.resources.getString(res)
    }
}
