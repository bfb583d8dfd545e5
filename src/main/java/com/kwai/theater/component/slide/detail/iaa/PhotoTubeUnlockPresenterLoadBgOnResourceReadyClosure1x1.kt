/*
 * Blurs a loaded bitmap with a radius of 20dp, converted to pixels for the presenter's context. It
 * then posts SetBgBitmapTask to the UI thread so the image view is only touched there.
 */
package com.kwai.theater.component.slide.detail.iaa

import android.graphics.Bitmap
import com.kwad.sdk.core.imageloader.utils.BlurUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1(
    private val resource: Bitmap,
    private val presenter: PhotoTubeUnlockPresenter
) : SafeRunnable() {

    override fun doTask() {
        val bitmap = BlurUtils.blur(
            resource, ViewUtils.dip2px(presenter.context, 20f),
            false
        )
        Utils.runOnUiThread(SetBgBitmapTask(presenter, bitmap))
    }
}
