/*
 * Networking job for a plain image upload: createRequest wraps the byte array in an
 * ImageUploadRequest, and parseData turns the response string into ImageUploadResultData.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.component.base.request.upload.ImageUploadRequest
import com.kwai.theater.component.base.request.upload.ImageUploadResultData
import com.kwai.theater.framework.network.core.network.Networking
import org.json.JSONObject

class UploadFileManagerUploadImageImageUploadNetworkingClosure(val bytes: ByteArray) :
    Networking<ImageUploadRequest?, ImageUploadResultData?>() {
    override fun createRequest(): ImageUploadRequest {
        return ImageUploadRequest(bytes)
    }

    override fun parseData(responseString: String?): ImageUploadResultData {
        val data = ImageUploadResultData()
        // A null response string hands null to parseJson instead of throwing here.
        data.parseJson(responseString?.let { JSONObject(it) })
        return data
    }
}
