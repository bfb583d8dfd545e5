/*
 * Receives a detection result or an error; onCancel does nothing unless overridden.
 */
package com.kwai.sdk.wsd.interfaces

interface IDetectResultCallback {

    fun onResult(detect: Boolean, data: String?, detectTime: Double)

    fun onError(message: String)

    fun onCancel(cancelMsg: String) {

    }
}
