/*
 * Sets a given bitmap on the presenter's background image view when run; posted to the UI thread
 * after blurring.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.graphics.Bitmap
import com.kwai.theater.framework.core.utils.SafeRunnable

class BgBitmapSetTask(
    private val presenter: PhotoTubeUnlockPresenter,
    private val bitmap: Bitmap
) :
    SafeRunnable() {
    public override fun doTask() {
        presenter.mBgImg.setImageBitmap(bitmap)
    }
}
