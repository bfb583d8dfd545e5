/*
 * Save callback for the verify step's bitmap: errors are logged as warnings, and successful saves
 * do nothing.
 */
package com.kwai.sdk.wsd

import com.kwai.sdk.wsd.interfaces.ISaveBitmapToFileCallback

class VerifySaveCallback(private val verify: WhiteScreenDetectorDoVerifyClosure) : ISaveBitmapToFileCallback {
    override fun onResult(resultBitmapPath: String?) {

    }

    override fun onError(e: String) {
        verify.detector.mLogger.w("saveBitmapToFile error: $e")
    }
}
