/*
 * Runnable that runs one automatic after-capture white-screen check for a weakly held view. It
 * fills report data from the detector's config and starts captureViewVerify with a
 * DetectAfterCaptureCallback, which reads this task's public fields. Then, under the shared LOCK,
 * it marks the view as checked and clears the pending state held in WhiteScreenDetector.
 */
package com.kwai.sdk.wsd

import android.view.View
import com.kwai.sdk.wsd.interfaces.IDetectResultCallback
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.model.WsdReportData
import java.lang.ref.WeakReference

class WhiteScreenDetectorDoDetectAfterCaptureClosure2(
    val detector: WhiteScreenDetector,
    private val viewReference: WeakReference<View>,
    val pageId: String,
    val callback: IDetectResultCallback?,
    val verifyTools: IWhiteViewVerifyTools,
    val grayThreshold: Float,
    val bundleId: String,
    val activityProvider: WeakReference<*>
) : Runnable {

    override fun run() {
        // Once the view has been collected, the task returns without calling the callback.
        val view = viewReference.get() ?: return
        if (detector.canSkipDetect(view, pageId, callback)) {
            return
        }

        val reportData = detector.mReportDataFactory.create()
        reportData.mEnableShotScreen = detector.mConfig.enableCaptureView()
        reportData.mWsdScene = WsdReportData.WsdScene.autoShotScreen
        reportData.mAutoShotDelayTime = detector.mConfig.autoShotDelayTime
        // This timestamp goes to the result callback and then to onResultDataCallback.
        val startCaptureTime = System.currentTimeMillis()
        val currentTime = System.currentTimeMillis()
        detector.mLogger.i("doDetectAfterCapture: start captureViewVerify detect at:$currentTime")

        detector.captureViewVerify(
            view,
            pageId,
            reportData,
            verifyTools,
            DetectAfterCaptureCallback(
                this,
                reportData,
                startCaptureTime,
                view
            ),
            grayThreshold
        )
        // Mark the view as handled and reset the pending detection state
        synchronized(WhiteScreenDetector.LOCK) {
            detector.mDetectAfterCapture[view] = true

            detector.mLogger.i("doDetectAfterCapture: mNeedDetectViews before clear: ${WhiteScreenDetector.mNeedDetectViews.keys},mDetectIndices is ${WhiteScreenDetector.mDetectIndices}")

            // This reset runs as soon as captureViewVerify returns, whether or not its result has
            // arrived.
            WhiteScreenDetector.mNeedDetectViews.clear()
            WhiteScreenDetector.mDetectIndices.set(-1)
        }
    }
}
