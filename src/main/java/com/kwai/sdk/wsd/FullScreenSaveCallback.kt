/*
 * Logs a failed save of a full-screen capture through the owning closure's detector logger; a
 * successful save returns without action.
 */
package com.kwai.sdk.wsd

import com.kwai.sdk.wsd.interfaces.ISaveBitmapToFileCallback

class FullScreenSaveCallback(
    private val listener: WhiteScreenDetectorDoFullScreenCaptureIfEnabledClosure
) :
    ISaveBitmapToFileCallback {
    override fun onResult(resultBitmapPath: String?) {
    }

    override fun onError(e: String) {
        listener.detector.mLogger.w("saveBitmapToFile error: $e")
    }
}
