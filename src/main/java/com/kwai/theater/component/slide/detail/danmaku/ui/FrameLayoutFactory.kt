/*
 * Builds FrameLayouts and their layout params for an implementer that supplies a Context. The
 * shorter overloads pass a null id down to the full createFrameLayout, and the add variants create
 * a layout the same way and then attach it to the given group.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes

interface FrameLayoutFactory {
    val context: Context
    fun createFrameLayout(
        params: ViewGroup.LayoutParams,
        block: (FrameLayout.() -> Unit)? = null
    ): FrameLayout = createFrameLayout(null, params, block)

    fun addFrameLayout(
        group: ViewGroup,
        params: ViewGroup.LayoutParams,
        block: (FrameLayout.() -> Unit)? = null
    ): FrameLayout = addFrameLayout(group, null, params, block)

    fun addFrameLayout(
        group: ViewGroup,
        @IdRes id: Int?,
        params: ViewGroup.LayoutParams,
        block: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        // The group's addView without params keeps the layoutParams already set on the new layout.
        return createFrameLayout(id, params, block).also(group::addView)
    }

    fun createFrameLayout(
        @IdRes id: Int?,
        params: ViewGroup.LayoutParams,
        block: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        return FrameLayout(context).apply {
            // A null id leaves the view's default id untouched; the block runs last, so it can
            // override both the id and the params.
            id?.let(this::setId)
            layoutParams = params
            block?.invoke(this)
        }
    }

    fun FrameLayout.createFrameLayoutParams(
        block: (FrameLayout.LayoutParams.() -> Unit)? = null
    ): FrameLayout.LayoutParams {
        val lparams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        block?.invoke(lparams)
        return lparams
    }

    /**
     * Assigns gravity rather than combining flags, so calling centerVertical after this leaves
     * only vertical centering.
     */
    fun centerHorizontal(lparams: FrameLayout.LayoutParams): FrameLayout.LayoutParams {
        return lparams.apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    fun centerVertical(lparams: FrameLayout.LayoutParams): FrameLayout.LayoutParams {
        return lparams.apply {
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
