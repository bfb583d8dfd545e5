/*
 * Returns a root view's background color by asking an optional IBackgroundColorProvider first, and
 * otherwise reading the color from the view's background when it is a plain ColorDrawable.
 */
package com.kwai.sdk.wsd.delegate

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import com.kwai.sdk.wsd.interfaces.IBackgroundColorProvider

class BackgroundColorProvider(private val delegate: IBackgroundColorProvider? = null) : IBackgroundColorProvider {
    companion object {
        const val NO_COLOR = -1
    }

    private fun getColorInt(rootView: View) : Int {
        val background: Drawable? = rootView.background
        return if (background is ColorDrawable) {
            background.color
        } else {
            NO_COLOR
        }
    }

    override fun getBackgroundColor(rootView: View): Int {
        // A present delegate always wins, since its Int result is never null, even when it returns
        // NO_COLOR.
        return delegate?.getBackgroundColor(rootView) ?: getColorInt(rootView)
    }
}
