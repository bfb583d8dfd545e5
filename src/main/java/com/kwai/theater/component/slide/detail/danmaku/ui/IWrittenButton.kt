/*
 * Builds a Button in the receiver ViewGroup's context, sets an optional id, runs the init block
 * and adds the button with the given params.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.IdRes

interface IWrittenButton {

    fun ViewGroup.button(lparams: ViewGroup.LayoutParams, init: (Button.() -> Unit)? = null): Button {
        return button(null, lparams, init)
    }

    fun ViewGroup.button(@IdRes id: Int? = null, lparams: ViewGroup.LayoutParams, init: (Button.() -> Unit)? = null): Button {
        var button = Button(context)
        id?.let { button.id = it }
        // Init runs before addView, so its settings are applied before the button joins its
        // parent.
        init?.invoke(button)
        addView(button, lparams)
        return button
    }

    fun getContext(): Context

}
