/*
 * Builder-style extension that creates a Button, configures it and adds it to the receiving
 * ViewGroup.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.IdRes

internal interface IWrittenButton {

    val context: Context

    fun ViewGroup.button(@IdRes id: Int? = null, lparams: ViewGroup.LayoutParams, init: (Button.() -> Unit)? = null): Button {
        val view = Button(this.context)
        if (id != null) {
            view.id = id
        }
        // The init block runs before addView, so the button is configured before it is attached.
        init?.let { view.it() }
        this.addView(view, lparams)
        return view
    }

    fun ViewGroup.button(lparams: ViewGroup.LayoutParams, init: (Button.() -> Unit)? = null) = button(null, lparams, init)
}
