/*
 * Handles the end of a full-screen view shot. A root-view draw exception adds the
 * CAPTURE_ROOT_DRAW_ERROR flag to the report's cancel reason. A non-null bitmap is saved through
 * the detector with the "fs_" prefix, using the context of the weakly held view.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.sdk.wsd.interfaces.ISaveBitmapToFileCallback
import com.kwai.sdk.wsd.model.WsdReportData
import java.lang.ref.WeakReference

class FullScreenShotListener constructor(private val detector: WhiteScreenDetector,
                                         private val reportData: WsdReportData,
                                         private val viewReference: WeakReference<View>,
                                         private val pageId: String) : ViewShotTask
.ViewShotListener {
  override fun onViewShotFinished(bitmap: Bitmap?, resultMsg: String) {
    if (PatchProxy.applyVoidTwoRefs(bitmap, resultMsg, this, FullScreenShotListener::class
            .java, "1")) {
      return
    }
    if (ViewShotTask.ShotResultMsg.ROOT_VIEW_DRAW_EXCEPTION.result == resultMsg) {
      // The flag is combined with a bitwise or, so earlier reasons stay set; a null reason stays
      // null.
      reportData.mShotCancelReason =
          reportData.mShotCancelReason?.or(WsdReportData.ShotCancelReason
              .CAPTURE_ROOT_DRAW_ERROR.reason)
    }
    // The saved path is ignored, and save errors are only logged.
    val callback = object : ISaveBitmapToFileCallback {
      override fun onResult(bitmapFilePath: String?) {
        // ignore
      }

      override fun onError(errorMsg: String) {
        if (PatchProxy.applyVoidOneRefs(errorMsg, this, this::class.java, "1")) {
          return
        }
        detector.mLogger.w("saveBitmapToFile error: $errorMsg")
      }

    }
    if (bitmap != null) {
      // Nothing is saved if the view was collected or has no context; null goes where
      // VerifyCallback passes its isWhite verdict.
      viewReference.get()?.context?.let {
        detector.saveBitmapToFile(it, bitmap, pageId, null,
            callback, "fs_")
      }
    }
  }
}
