/*
 * Listener for a full-screen view shot: it records a root-draw failure in the report data, and it
 * saves any produced bitmap with the "fs_" prefix.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.sdk.wsd.model.WsdReportData
import java.lang.ref.WeakReference

class WhiteScreenDetectorDoFullScreenCaptureIfEnabledClosure(
    val detector: WhiteScreenDetector,
    private val reportData: WsdReportData,
    private val viewReference: WeakReference<View>,
    private val pageId: String
) : ViewShotTask.ViewShotListener {

    override fun onViewShotFinished(viewShotBitmap: Bitmap?, resultMsg: String) {
        if (ViewShotTask.ShotResultMsg.ROOT_VIEW_DRAW_EXCEPTION.result == resultMsg) {
            // When a cancel reason is already set, the root-draw-error bit is OR-ed into it, so
            // earlier bits are kept.
            reportData.mShotCancelReason =
                if (reportData.mShotCancelReason == null) null else reportData.mShotCancelReason!! or WsdReportData.ShotCancelReason.CAPTURE_ROOT_DRAW_ERROR.reason
        }

        val saveCallback = FullScreenSaveCallback(this)
        // Saving needs both a bitmap and a view that has not been collected; otherwise nothing is
        // saved.
        viewShotBitmap?.let { bitmap ->
            viewReference.get()?.let { view ->
                detector.saveBitmapToFile(
                    view.context,
                    bitmap,
                    pageId,
                    null,
                    saveCallback,
                    "fs_"
                )
            }
        }
    }
}
