/*
 * Gives a view a rounded-rectangle outline that covers its current width and height, with a corner
 * radius of 12 dp converted to pixels through the presenter's context.
 */
package com.kwai.theater.component.recslide.detail

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.kwai.robust.PatchProxy
import com.kwai.theater.utility.ViewUtils

class DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x1(
    private val presenter: DetailPhotoTubeEnterPresenter
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // If the patch hook reports that it handled the call, the method returns before the
        // outline is set.
        if (PatchProxy.applyVoidTwoRefs(view, outline, this, DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x1::class.java, "1")) {
            return
        }
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            ViewUtils.dip2px(
                presenter.context,
                12f
            ).toFloat()
        )
    }
}
