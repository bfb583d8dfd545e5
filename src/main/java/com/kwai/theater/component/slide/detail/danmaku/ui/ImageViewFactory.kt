/*
 * Creates an AppCompatImageView, configures it and adds it to a group, with an overload that
 * passes no id.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView

interface ImageViewFactory {
    val context: Context
    fun addImageView(
        group: ViewGroup,
        params: ViewGroup.LayoutParams,
        block: (ImageView.() -> Unit)? = null
    ): ImageView = addImageView(group, null, params, block)

    fun addImageView(
        group: ViewGroup,
        @IdRes id: Int?,
        params: ViewGroup.LayoutParams,
        block: (ImageView.() -> Unit)? = null
    ): ImageView {
        // Uses the group's context, not the factory's. The block runs before the id and params are
        // applied, so a non-null id and the given params override whatever the block sets.
        return AppCompatImageView(group.context).also { view ->
            block?.invoke(view)
            id?.let(view::setId)
            group.addView(view, params)
        }
    }
}
