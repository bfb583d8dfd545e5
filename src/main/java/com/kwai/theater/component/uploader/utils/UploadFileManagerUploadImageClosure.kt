/*
 * Turns the outcome of an image upload request into calls on an IKRNRequestListener. Failures pass
 * only the error message on. Successes become a JSON string with the preview cover URL and store
 * URI. Each callback runs the adapter's own handling first, then logs, then notifies the listener.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.api.request.IKRNRequestListener
import com.kwai.theater.component.base.request.upload.ImageUploadRequest
import com.kwai.theater.component.base.request.upload.ImageUploadResultData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import org.json.JSONObject

class UploadFileManagerUploadImageClosure(private val listener: IKRNRequestListener) :
    RequestListenerAdapter<ImageUploadRequest, ImageUploadResultData>() {
    override fun onError(request: ImageUploadRequest, errorCode: Int, errorMsg: String?) {
        super.onError(request, errorCode, errorMsg)
        Logger.d("uploadVideo", "onError, errorCode: $errorCode, errorMsg: $errorMsg")
        listener.onFailed(errorMsg)
    }

    override fun onSuccess(request: ImageUploadRequest, response: ImageUploadResultData) {
        super.onSuccess(request, response)
        Logger.d("uploadVideo", "onSuccess, response.previewCoverUrl: " + response.previewCoverUrl)
        val data = JSONObject()
        // JSONObject.put removes the key when the value is null, so a missing field is absent from
        // the output rather than null.
        data.put("previewCoverUrl", response.previewCoverUrl)
        data.put("storeUri", response.storeUri)
        listener.onSuccess(data.toString())
    }
}
