/*
 * Blurs a loaded bitmap using 20 dp converted to pixels on whichever thread runs this task. It
 * then posts BgBitmapSetTask to the UI thread, because views may only be changed there.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.graphics.Bitmap
import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1(
    private val resource: Bitmap,
    private val presenter: PhotoTubeUnlockPresenter
) : SafeRunnable() {
    public override fun doTask() {
        val bitmap = BitmapBlurUtils.blur(
            resource, ViewUtils.dip2px(presenter.context, 20.0f), false
        )
        Utils.runOnUiThread(BgBitmapSetTask(presenter, bitmap))
    }
}
