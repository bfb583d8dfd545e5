/*
 * Runs one white-screen check on a weakly held view after a capture. It builds report data from
 * the detector's config and asks captureViewVerify to judge the capture. Gray-value or boolean
 * verdicts go to onResultDataCallback, while cancel and error messages go to the optional
 * callback. After handing the capture off, it takes WhiteScreenDetector.LOCK, flags the view in
 * mDetectAfterCapture, and resets the shared pending-view map and detect index.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.sdk.wsd.interfaces.IDetectResultCallback
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.model.WsdReportData
import java.lang.ref.WeakReference

class DoDetectAfterCaptureRunnable internal constructor(
    private val detector: WhiteScreenDetector,
    private val viewReference: WeakReference<View>,
    private val pageId: String,
    private val callback: IDetectResultCallback?,
    private val verifyTools: IWhiteViewVerifyTools,
    private val grayThreshold: Float,
    private val bundleId: String,
    private val activityProvider: WeakReference<*>?) : Runnable {
  override fun run() {
    // When PatchProxy reports the call as handled, the body is skipped; every method in this file
    // starts with a guard of this kind.
    if (PatchProxy.applyVoid(this, DoDetectAfterCaptureRunnable::class.java, "1")) {
      return
    }

    val view = viewReference.get()
    // The view is held weakly, so once it has been collected nothing is detected, reported or
    // reset.
    view ?: return

    // Stops before any report data is created when the detector decides this view and page need no
    // check.
    if (detector.canSkipDetect(view, pageId, callback)) return

    val reportData = detector.mReportDataFactory.create()
    reportData.mEnableShotScreen = detector.mConfig.enableCaptureView()
    reportData.mWsdScene = WsdReportData.WsdScene.autoShotScreen
    reportData.mAutoShotDelayTime = detector.mConfig.autoShotDelayTime

    val startVerifyTime = System.currentTimeMillis()
    detector.mLogger.i(
        "doDetectAfterCapture: start captureViewVerify detect at:"
            + System.currentTimeMillis())
    detector.captureViewVerify(view, pageId, reportData, verifyTools, object
    : IWhiteViewVerifyTools.Callback2 {
      override fun onResult(grayValue: Double, bitmap: Bitmap?) {
        if (PatchProxy.isSupport(this::class.java) &&
            PatchProxy.applyVoidTwoRefs(grayValue, bitmap, this, this::class
                .java, "1")) {
          return
        }
        reportData.mDetectGrayValue = grayValue
        val roundGrayValue = Math.rint(100 * grayValue).toInt()
        detector.mLogger.i("doDetectAfterCapture：roundGrayValue: $roundGrayValue")
        // Both sides are scaled to hundredths and rounded before comparing. For example, grayValue
        // 0.896 with grayThreshold 0.9 gives 90 >= 90, so the capture counts as white although the
        // raw value is lower.
        val grayIsWhite = roundGrayValue >= Math.rint((100 * grayThreshold).toDouble()).toFloat().toInt()

        detector.onResultDataCallback(grayIsWhite, pageId, startVerifyTime, reportData,
            verifyTools,
            bitmap, view, bundleId, activityProvider, callback)
      }

      // This overload gets a verdict the verify tools already made, so grayThreshold is not
      // applied here.
      override fun onResult(isWhite: Boolean, bitmap: Bitmap?) {
        if (PatchProxy.applyVoidBooleanObject(this::class.java, "2", this, isWhite, bitmap)) {
          return
        }
        detector.onResultDataCallback(isWhite, pageId, startVerifyTime, reportData,
            verifyTools,
            bitmap, view, bundleId, activityProvider, callback)
      }

      override fun onCancel(cancelMsg: String) {
        if (PatchProxy.applyVoidOneRefs(cancelMsg, this, this::class.java, "4")) {
          return
        }
        val message = "doDetectAfterCapture: canceled, reason:$cancelMsg for $pageId"
        detector.mLogger.w(message)
        // Unlike onError, a cancel leaves mLastDetectTime unchanged.
        callback?.onCancel(message)
      }

      override fun onError(errorMsg: String) {
        if (PatchProxy.applyVoidOneRefs(errorMsg, this, this::class.java, "3")) {
          return
        }
        WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())

        val message = "doDetectAfterCapture: got an error:$errorMsg for $pageId"
        detector.mLogger.e(message)
        callback?.onError(message)
      }


    }, grayThreshold)

    // The shared map and index are changed only under LOCK. Setting mDetectIndices to -1 and
    // clearing mNeedDetectViews makes tracking of pending views start over after this capture.
    synchronized(WhiteScreenDetector.LOCK) {
      detector.mDetectAfterCapture[view] = true
      detector.mLogger
          .i("doDetectAfterCapture: mNeedDetectViews before clear: " +
              "${WhiteScreenDetector.mNeedDetectViews.keys}," +
              "mDetectIndices is ${WhiteScreenDetector.mDetectIndices}")
      WhiteScreenDetector.mNeedDetectViews.clear()
      WhiteScreenDetector.mDetectIndices.set(-1)
    }
  }
}
