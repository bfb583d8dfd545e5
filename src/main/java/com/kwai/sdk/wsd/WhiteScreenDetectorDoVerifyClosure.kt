/*
 * Callback for the verify step on a root view. It records the white decision in the report, stamps
 * the shared WhiteScreenDetector.mLastDetectTime, and saves any returned bitmap tagged with that
 * decision.
 */
package com.kwai.sdk.wsd

import android.graphics.Bitmap
import android.view.View
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.model.WsdReportData

class WhiteScreenDetectorDoVerifyClosure(
    val detector: WhiteScreenDetector,
    private val reportData: WsdReportData,
    private val pageId: String,
    private val rootView: View
) : IWhiteViewVerifyTools.Callback {

    override fun onResult(isWhite: Boolean, bmp: Bitmap?) {
        reportData.mShotVerifyIsWhite = isWhite

        // The result and error paths update this shared time, while the cancel path leaves it
        // unchanged.
        WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())
        detector.mLogger.i("doVerify: verifyWhiteView isWhite=$isWhite for $pageId")
        val saveCallback = VerifySaveCallback(this)
        // With no bitmap, nothing is saved, but the report field and the time have already been
        // updated.
        bmp?.let { bitmap ->
            detector.saveBitmapToFile(
                rootView.context, bitmap, pageId,
                isWhite, saveCallback
            )
        }
    }

    override fun onError(e: String) {
        WhiteScreenDetector.mLastDetectTime.set(System.currentTimeMillis())
        detector.mLogger.e("doVerify: verifyWhiteView occurred error=$e for $pageId")

    }

    override fun onCancel(cancelMsg: String) {
        detector.mLogger.i("doVerify: verifyWhiteView canceled due to $cancelMsg")

    }
}
