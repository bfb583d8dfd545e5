/*
 * Builder-style extension that creates an EditText in the parent's context, applies an optional id
 * and init block, and adds it with the given layout params.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.IdRes

internal interface IWrittenEditText {

    val context: Context

    fun ViewGroup.editText(@IdRes id: Int? = null, lparams: ViewGroup.LayoutParams, init: (EditText.() -> Unit)? = null): EditText {
        val view = EditText(this.context)
        if (id != null) {
            view.id = id
        }
        init?.let { view.it() }
        this.addView(view, lparams)
        return view
    }

    /**
     * Shortcut that leaves the view id unset.
     */
    fun ViewGroup.editText(lparams: ViewGroup.LayoutParams, init: (EditText.() -> Unit)? = null) = editText(null, lparams, init)
}
