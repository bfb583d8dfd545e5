/*
 * Builds LinearLayouts with a given orientation for an implementer that supplies a Context. The
 * id-less overload passes null to the full version, which creates the layout and attaches it to
 * the group using the layoutParams already set on it.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes

interface LinearLayoutFactory {
    val context: Context
    fun addLinearLayout(
        group: ViewGroup,
        orientation: Int,
        params: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout = addLinearLayout(group, null, orientation, params, block)

    fun addLinearLayout(
        group: ViewGroup,
        @IdRes id: Int?,
        orientation: Int,
        params: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        return createLinearLayout(id, orientation, params, block).also(group::addView)
    }

    fun createLinearLayout(
        @IdRes id: Int?,
        orientation: Int,
        params: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        return LinearLayout(context).apply {
            this.orientation = orientation
            layoutParams = params
            // The id is set only when it is non-null; the block runs after the orientation, params
            // and id, so it may change any of them.
            id?.let(this::setId)
            block?.invoke(this)
        }
    }

    /**
     * Returns wrap-content params in both directions, adjusted by the optional block; the receiver
     * only scopes the call.
     */
    fun LinearLayout.createLinearLayoutParams(
        block: (LinearLayout.LayoutParams.() -> Unit)? = null
    ): LinearLayout.LayoutParams {
        val lparams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        block?.invoke(lparams)
        return lparams
    }
}
