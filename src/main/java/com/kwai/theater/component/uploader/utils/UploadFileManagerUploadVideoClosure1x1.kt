/*
 * Permission callback for a video upload. When access is granted, it carries on with the same
 * cover URL, file path, tube id and listener. When access is refused, it reports code -2 to the
 * listener and logs the message.
 */
package com.kwai.theater.component.uploader.utils

import com.kwai.theater.api.request.IHostUploadListener
import com.kwai.theater.component.base.utils.PermissionUtils
import com.kwai.theater.core.log.Logger

class UploadFileManagerUploadVideoClosure1x1(
    val coverUrl: String,
    val filePath: String,
    val tubeIdOrigin: String,
    val listener: IHostUploadListener
) : PermissionUtils.PermissionCallback {
    override fun onSuccess() {
        UploadFileManager.uploadVideoWithPermission(coverUrl, filePath, tubeIdOrigin, listener)
    }

    override fun onError(msg: String?) {
        listener.onFailed(-2, "permission denied")
        Logger.i("uploadVideo", "queryVideosWithPermission onError: $msg")
    }
}
