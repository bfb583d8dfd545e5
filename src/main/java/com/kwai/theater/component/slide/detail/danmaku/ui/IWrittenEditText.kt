/*
 * Builds an EditText with the receiver ViewGroup's context, applies an optional id and init block,
 * adds it with the given params and returns it.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.IdRes

interface IWrittenEditText {

    fun ViewGroup.editText(lparams: ViewGroup.LayoutParams, init: (EditText.() -> Unit)? = null): EditText {
        return editText(null, lparams, init)
    }

    fun ViewGroup.editText(@IdRes id: Int? = null, lparams: ViewGroup.LayoutParams, init: (EditText.() -> Unit)? = null): EditText {
        var edit = EditText(context)
        // A null id leaves the view's id unset.
        id?.let { edit.id = it }
        init?.invoke(edit)
        addView(edit, lparams)
        return edit
    }

    fun getContext(): Context

}
