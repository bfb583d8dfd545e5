/*
 * Networking job for a custom image upload: it builds a CustomImageUploadRequestImpl from the
 * bytes, key and shared URL reference, and parses the response into
 * CustomeImageUploadRequestResult.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.component.base.request.upload.CustomImageUploadRequest
import com.kwai.theater.component.base.request.upload.CustomeImageUploadRequestResult
import com.kwai.theater.framework.network.core.network.Networking
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class UploadFileManagerUploadImageImageUploadNetworkingClosure2(
    val bytes: ByteArray,
    val key: String,
    val uploadUrl: AtomicReference<String?>
) :
    Networking<CustomImageUploadRequest?, CustomeImageUploadRequestResult?>() {
    /**
     * The reference itself is passed, not its current value, so the request reads whatever URL is
     * stored when it asks.
     */
    override fun createRequest(): CustomImageUploadRequestImpl {
        return CustomImageUploadRequestImpl(bytes, key, uploadUrl)
    }

    override fun parseData(responseString: String?): CustomeImageUploadRequestResult {
        val result = CustomeImageUploadRequestResult()
        result.parseJson(responseString?.let { JSONObject(it) })
        return result
    }
}
