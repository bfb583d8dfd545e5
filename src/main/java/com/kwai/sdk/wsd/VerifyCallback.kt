/*
 * Receives the verdict of a verify run for one page. It records in the report data whether the
 * shot was white, stamps the detector's shared mLastDetectTime, and saves any returned bitmap
 * through the detector using the root view's context. Save failures, errors and cancels are
 * logged; errors also stamp mLastDetectTime.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.sdk.wsd.interfaces.ISaveBitmapToFileCallback
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.model.WsdReportData

class VerifyCallback constructor(private val detector: WhiteScreenDetector,
                                 private val reportData: WsdReportData,
                                 private val pageId: String,
                                 private val rootView: View)
  : IWhiteViewVerifyTools.Callback {
  override fun onResult(isWhite: Boolean, bitmap: Bitmap?) {
    if (PatchProxy.applyVoidBooleanObject(VerifyCallback::class.java, "1", this, isWhite,
            bitmap)) {
      return
    }
    reportData.mShotVerifyIsWhite = isWhite
    // The time is set here and in onError but not in onCancel, so only finished or failed runs
    // count as the last detection.
    WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())
    detector.mLogger.i("doVerify: verifyWhiteView isWhite=$isWhite for ${pageId}")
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
    // Only a non-null bitmap is saved, and the isWhite verdict travels with it; the full-screen
    // shot listener instead passes null and an "fs_" prefix.
    if (bitmap != null) {
      rootView.context.let {
        detector.saveBitmapToFile(it, bitmap, pageId, isWhite, callback)
      }
    }
  }

  /**
   * Errors are not written into the report data; only the time is stamped and the message logged.
   */
  override fun onError(errorMsg: String) {
    if (PatchProxy.applyVoidOneRefs(errorMsg, this, VerifyCallback::class.java, "2")) {
      return
    }
    WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())
    detector.mLogger.e("doVerify: verifyWhiteView occurred error=$errorMsg for ${pageId}")
  }

  override fun onCancel(cancelMsg: String) {
    if (PatchProxy.applyVoidOneRefs(cancelMsg, this, VerifyCallback::class.java, "3")) {
      return
    }
    detector.mLogger.i("doVerify: verifyWhiteView canceled due to $cancelMsg")
  }
}
