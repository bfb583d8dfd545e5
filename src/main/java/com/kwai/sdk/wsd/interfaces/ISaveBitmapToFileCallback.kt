/*
 * Reports a saved image path, which may be null, or an error message.
 */
package com.kwai.sdk.wsd.interfaces

interface ISaveBitmapToFileCallback {

    fun onResult(imagePath: String?)

    fun onError(errorMsg: String)
}
