/*
 * Adds ViewStub-building extensions to ViewGroup: each stub is created from the parent's context,
 * optionally given an id, configured by the block, then added to the parent with the layout params
 * and returned.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.IdRes

interface IWrittenViewStub {
    val context: Context

    fun ViewGroup.viewStub(
        lparams: ViewGroup.LayoutParams,
        block: (ViewStub.() -> Unit)? = null
    ): ViewStub {
        return viewStub(null, lparams, block)
    }

    fun ViewGroup.viewStub(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        block: (ViewStub.() -> Unit)? = null
    ): ViewStub {
        val stub = ViewStub(this.context)
        if (id != null) {
            stub.id = id
        }
        stub.apply {
            // Set before block runs, so the block can still choose its own inflated id.
            inflatedId = View.NO_ID
            block?.invoke(this)
        }
        this.addView(stub, lparams)
        return stub
    }
}
