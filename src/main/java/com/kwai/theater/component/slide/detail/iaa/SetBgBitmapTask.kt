/*
 * Runs as the UI-thread step of the background load and puts the blurred bitmap into the
 * presenter's background image view.
 */
package com.kwai.theater.component.slide.detail.iaa

import android.graphics.Bitmap
import com.kwai.theater.framework.core.utils.SafeRunnable

class SetBgBitmapTask(
    private val presenter: PhotoTubeUnlockPresenter,
    private val bitmap: Bitmap
) : SafeRunnable() {

    override fun doTask() {
        presenter.mBgImg.setImageBitmap(bitmap)
    }
}
