/*
 * Forwards the outcome of a custom image upload request to an IKRNRequestListener. On failure, the
 * error code is only logged and just the message reaches the listener. On success, the result's
 * realData is passed through.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.api.request.IKRNRequestListener
import com.kwai.theater.component.base.request.upload.CustomImageUploadRequest
import com.kwai.theater.component.base.request.upload.CustomeImageUploadRequestResult
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter

class UploadFileManagerUploadImageClosure2(private val listener: IKRNRequestListener) :
    RequestListenerAdapter<CustomImageUploadRequest, CustomeImageUploadRequestResult>() {
    override fun onError(request: CustomImageUploadRequest, errorCode: Int, errorMsg: String?) {
        super.onError(request, errorCode, errorMsg)
        Logger.d("uploadVideo", "onError, errorCode: $errorCode, errorMsg: $errorMsg")
        listener.onFailed(errorMsg)
    }

    override fun onSuccess(
        request: CustomImageUploadRequest,
        response: CustomeImageUploadRequestResult
    ) {
        super.onSuccess(request, response)
        Logger.d("uploadVideo", "onSuccess, response: $response")
        // realData goes to the listener unchanged, with no JSON wrapping added here, unlike the
        // ImageUploadResultData callback.
        listener.onSuccess(response.realData)
    }
}
