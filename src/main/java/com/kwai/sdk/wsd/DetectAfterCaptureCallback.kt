/*
 * Receives the outcome of the capture-and-verify step started by
 * WhiteScreenDetectorDoDetectAfterCaptureClosure2 and passes it to the detector. Both onResult
 * variants end in onResultDataCallback, using the task's fields plus the capture start time and
 * view stored here; the gray-value variant first turns the number into a white or not-white
 * decision. onError stamps the shared last-detect time before reporting, while onCancel only logs
 * and forwards.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.model.WsdReportData
import kotlin.math.round

class DetectAfterCaptureCallback(
    private val task: WhiteScreenDetectorDoDetectAfterCaptureClosure2,
    private val reportData: WsdReportData,
    private val startCaptureTime: Long,
    private val view: View
) : IWhiteViewVerifyTools.Callback2 {

    override fun onResult(grayValue: Double, bmp: Bitmap?) {
        // The unrounded value is stored, so the report keeps full precision.
        reportData.mDetectGrayValue = grayValue
        // Example: gray 0.954 rounds to 95 and a 0.95 threshold also rounds to 95, so 95 >= 95
        // counts as white; 0.944 gives 94 and does not.
        val roundedGrayValue = round(grayValue * 100).toInt()
        task.detector.mLogger.i("doDetectAfterCapture：roundGrayValue: $roundedGrayValue")
        // Compare both values as whole percentages
        val isWhite = roundedGrayValue >= round(task.grayThreshold * 100).toInt()
        task.detector.onResultDataCallback(
            isWhite,
            task.pageId,
            startCaptureTime,
            reportData,
            task.verifyTools,
            bmp,
            view,
            task.bundleId,
            task.activityProvider,
            task.callback
        )
    }


    override fun onResult(isWhite: Boolean, bmp: Bitmap?) {
        task.detector.onResultDataCallback(
            isWhite,
            task.pageId,
            startCaptureTime,
            reportData,
            task.verifyTools,
            bmp,
            view,
            task.bundleId,
            task.activityProvider,
            task.callback
        )
    }

    override fun onError(e: String) {
        WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())
        task.detector.mLogger.e("doDetectAfterCapture: got an error:$e for ${task.pageId}")
        task.callback?.onError("doDetectAfterCapture: got an error:$e for ${task.pageId}")
    }

    override fun onCancel(cancelMsg: String) {

        task.detector.mLogger.w("doDetectAfterCapture: canceled, reason:$cancelMsg for ${task.pageId}")
        task.callback?.onCancel("doDetectAfterCapture: canceled, reason:$cancelMsg for ${task.pageId}")

    }
}
