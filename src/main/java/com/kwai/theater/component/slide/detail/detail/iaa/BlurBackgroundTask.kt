/*
 * Blurs a bitmap, then posts ApplyBlurBackgroundTask to the UI thread to show the result, so the
 * view is updated there whatever thread runs this task.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.graphics.Bitmap
import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2

internal class BlurBackgroundTask(
    private val bitmap: Bitmap,
    private val presenter: TubeUnlockPresenter
) : TaskRunnable() {
    override fun doTask() {
        val blurBitmap: Bitmap = BitmapBlurUtils.blur(
            bitmap,
            ViewUtils2.dp2px(presenter.getHostContext(), 20f),
            false
        )
        ThreadUtils.runOnUiThread(ApplyBlurBackgroundTask(presenter, blurBitmap))
    }
}
