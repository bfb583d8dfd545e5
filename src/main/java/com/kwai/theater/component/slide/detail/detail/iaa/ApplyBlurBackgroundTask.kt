/*
 * Sets the given bitmap on the presenter's background image; BlurBackgroundTask posts it to the UI
 * thread with the blurred bitmap.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.graphics.Bitmap
import com.kwai.theater.framework.core.utils.TaskRunnable

internal class ApplyBlurBackgroundTask(
    private val presenter: TubeUnlockPresenter,
    private val bitmap: Bitmap
) : TaskRunnable() {
    override fun doTask() {
        presenter.mBgImg.setImageBitmap(bitmap)
    }
}
