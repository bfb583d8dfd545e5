/*
 * Creates an ImageButton, runs the optional config, applies an optional id and attaches the button
 * to the receiver with the given params; the overload without an id passes null.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.IdRes

interface IWrittenImageButton {

    val context: Context

    fun ViewGroup.imageButton(
        lparams: ViewGroup.LayoutParams,
        config: (ImageButton.() -> Unit)? = null
    ): ImageButton {
        return imageButton(null, lparams, config)
    }

    fun ViewGroup.imageButton(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        config: (ImageButton.() -> Unit)? = null
    ): ImageButton {
        // context here is the parent ViewGroup's context
        val button = ImageButton(context).apply { config?.invoke(this) }
        // The id is set after config, so it replaces any id config assigned.
        id?.apply {
            button.id = this
        }
        // Passing params to addView replaces any layoutParams that config set.
        addView(button, lparams)
        return button
    }

}
