/*
 * Wraps image bytes and a key in a custom upload request whose URL is read from a shared reference
 * on each getUrl call.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.component.base.request.upload.CustomImageUploadRequest
import java.util.concurrent.atomic.AtomicReference

class CustomImageUploadRequestImpl(
    bytes: ByteArray,
    key: String,
    val uploadUrl: AtomicReference<String?>
) :
    CustomImageUploadRequest(
        bytes, key
    ) {
    override fun getUrl(): String? {
        return uploadUrl.get()
    }
}
