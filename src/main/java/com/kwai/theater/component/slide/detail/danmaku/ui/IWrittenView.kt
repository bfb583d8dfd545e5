/*
 * Supplies chainable extension helpers for building Android views in code: visibility toggles,
 * unit conversion, resource lookup, layout-param setup, child creation and click wiring. An
 * implementer provides a context, but inside the View and ViewGroup extensions the name resolves
 * to the receiver view's own context, because the extension receiver shadows the interface
 * property. The LayoutParams extensions have no such receiver context and use the interface's
 * context. The visibility and layout-param helpers return their receiver, so calls such as
 * matchWidth().dpHeight(40f).marginTop(8) can be chained and the result passed to view(), which
 * attaches a new child.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import com.velbeno.utility.ViewUtil

// 用代码构建视图的辅助扩展方法
interface IWrittenView {
    /**
     * Read only where the receiver has no context of its own, as in the LayoutParams extensions
     * below.
     */
    val context: Context

    // 展示/隐藏/删除
    fun View.gone(): View {
        // Returning the same view lets visibility changes be chained with other calls on it.
        this.visibility = View.GONE
        return this
    }

    fun View.visible(): View {
        this.visibility = View.VISIBLE
        return this
    }

    fun View.invisible(): View {
        this.visibility = View.INVISIBLE
        return this
    }

    /**
     * Forwards to ViewUtil with the receiver view's context and returns its Int result.
     */
    fun View.dip2px(dp: Float): Int {
        return ViewUtil.dip2px(context, dp)
    }

    fun View.px2dip(dp: Float): Int {
        return ViewUtil.px2dip(context, dp)
    }

    fun View.sp2px(dp: Float): Int {
        return ViewUtil.sp2px(context, dp)
    }

    // util
    fun View.dimen(@DimenRes dimenRes: Int): Int {
        // getDimensionPixelOffset truncates fractional pixels, so a dimension of 10.7px yields 10.
        return context.resources.getDimensionPixelOffset(dimenRes)
    }

    fun View.string(@StringRes stringRes: Int): String {
        return context.resources.getString(stringRes)
    }

    fun View.drawable(@DrawableRes drawableRes: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableRes)
    }

    fun View.drawableFromAttrs(@StyleableRes attrs: IntArray, @StyleableRes attr: Int): Drawable? {
        // Resolves attrs against the context's theme; the value is read before recycle, since a
        // recycled TypedArray must not be used again.
        val typedArray = context.obtainStyledAttributes(attrs)
        val result = typedArray.getDrawable(attr)
        typedArray.recycle()
        return result
    }

    fun View.colorStateList(@ColorRes colorRes: Int): ColorStateList? {
        return ContextCompat.getColorStateList(context, colorRes)
    }

    @ColorInt
    fun View.color(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    @ColorInt
    fun View.colorFromAttrs(@StyleableRes attrs: IntArray, @StyleableRes attr: Int, @ColorInt defaultColor: Int): Int {
        val typedArray = context.obtainStyledAttributes(attrs)
        // If attr is not defined in the theme, getColor returns defaultColor instead.
        @ColorInt val result =
            typedArray.getColor(attr, defaultColor)
        typedArray.recycle()
        return result
    }

    // layout params
    // : build-in layout params
    fun <T : ViewGroup.MarginLayoutParams> T.margins(left: Int, top: Int, right: Int, bottom: Int): T {
        setMargins(left, top, right, bottom)
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.marginTop(top: Int): T {
        // Keeps the other three margins: with left 4, right 4 and bottom 0, marginTop(8) calls
        // setMargins(4, 8, 4, 0).
        setMargins(leftMargin, top, rightMargin, bottomMargin)
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.marginRight(right: Int): T {
        setMargins(leftMargin, topMargin, right, bottomMargin)
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.marginBottom(bottom: Int): T {
        setMargins(leftMargin, topMargin, rightMargin, bottom)
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.marginLeft(left: Int): T {
        setMargins(left, topMargin, rightMargin, bottomMargin)
        return this
    }

    /**
     * Runs init on the params for settings that have no dedicated helper, then returns them for
     * further chaining.
     */
    fun <T : ViewGroup.LayoutParams> T.custom(init: (T) -> Unit): T {
        init(this)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.wrapWidth(): T {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.matchWidth(): T {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dimenWidth(@DimenRes dimenRes: Int): T {
        // LayoutParams carry no context, so the implementer's context resolves the dimension.
        width = context.resources.getDimensionPixelOffset(dimenRes)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dpWidth(dp: Float): T {
        width = ViewUtil.dip2px(context, dp)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.pxWidth(px: Int): T {
        width = px
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.wrapHeight(): T {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.matchHeight(): T {
        height = ViewGroup.LayoutParams.MATCH_PARENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dimenHeight(@DimenRes dimenRes: Int): T {
        height = context.resources.getDimensionPixelOffset(dimenRes)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dpHeight(dp: Float): T {
        height = ViewUtil.dip2px(context, dp)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.pxHeight(px: Int): T {
        height = px
        return this
    }

    // factory
    fun ViewGroup.view(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        init: ((View) -> Unit)? = null
    ): View {
        // Built with the parent ViewGroup's context, so the child gets the parent's themed
        // context.
        val view = View(context)
        if (id != null) {
            view.id = id
        }
        // init runs before addView, so it configures a view that has no parent yet.
        if (init != null) init(view)
        addView(view, lparams)
        return view
    }

    fun ViewGroup.view(
        lparams: ViewGroup.LayoutParams,
        init: ((View) -> Unit)? = null
    ): View {
        // Passing null skips the id assignment, leaving the view's default id.
        return view(null, lparams, init)
    }

    // : common events
    fun View.onClick(handler: (view: View) -> Unit) {
        // setOnClickListener replaces any earlier listener on this view and makes it clickable.
        setOnClickListener { v: View ->
            handler(v)
        }
    }
}
