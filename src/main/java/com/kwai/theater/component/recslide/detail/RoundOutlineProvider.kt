/*
 * Clips a view's outline to a rounded rectangle covering its full width and height, unless a
 * PatchProxy hook at index "1" takes the call first.
 */
package com.kwai.theater.component.recslide.detail

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import com.kwai.robust.PatchProxy
import com.kwai.theater.utility.ViewUtils

class RoundOutlineProvider(private val presenter: DetailPhotoTubeEnterPresenter) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        if (PatchProxy.applyVoidTwoRefs(view, outline, this, RoundOutlineProvider::class.java, "1")) {
            return
        }
        // The corner radius is 12 dp converted to whole pixels through the presenter's context,
        // then widened to float.
        outline.setRoundRect(
            0, 0, view.width, view.height,
            ViewUtils.dip2px(
                presenter.getContext(),
                12F
            ).toFloat()
        )
    }
}
