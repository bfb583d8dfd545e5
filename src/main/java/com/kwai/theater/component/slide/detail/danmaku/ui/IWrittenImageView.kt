/*
 * Builds an AppCompatImageView inside a parent ViewGroup, lets the caller configure it, optionally
 * gives it an id, and attaches it with the given layout params. The id-less overload forwards to
 * the id overload with null. Both overloads first consult PatchProxy and return its result
 * whenever it differs from the PatchProxyResult class marker.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

interface IWrittenImageView {

    val context: Context
    fun ViewGroup.imageView(
        lparams: ViewGroup.LayoutParams,
        block: (ImageView.() -> Unit)? = null
    ): ImageView {
        // Hotfix hook: a loaded patch supplies the result instead of the code below.
        val proxyResult = PatchProxy.applyFourRefs(
            this@IWrittenImageView,
            this,
            lparams,
            block,
            null,
            IWrittenImageView::class.java,
            "1"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as ImageView
        }
        // Passing null selects the overload with the nullable id, so no id is assigned.
        return imageView(null, lparams, block)
    }

    fun ViewGroup.imageView(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        block: (ImageView.() -> Unit)? = null
    ): ImageView {
        if (PatchProxy.isSupport(IWrittenImageView::class.java)) {
            val result = PatchProxy.apply(
                arrayOf(this@IWrittenImageView, this, id, lparams, block),
                null,
                IWrittenImageView::class.java,
                "3"
            )
            if (result != PatchProxyResult::class.java) {
                return result as ImageView
            }
        }
        // Inside this extension, this.context is the parent ViewGroup's context, not the
        // interface's context property.
        val imageView = AppCompatImageView(this.context)
        // The block runs before the id is set and before attachment, so a non-null id argument
        // overwrites any id the block assigns.
        block?.invoke(imageView)
        id?.let { imageView.id = it }
        this.addView(imageView, lparams)
        return imageView
    }
}
