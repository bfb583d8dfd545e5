package com.kwai.theater.component.uploader.utils

import com.kwai.theater.api.request.IHostUploadListener
import com.kwai.theater.framework.core.utils.SafeRunnable

class UploadFileManagerUploadVideoWithPermissionClosure(val listener: IHostUploadListener) : SafeRunnable() {
    /**
     * Blocks the worker thread until the latch reaches zero, then starts the upload.
     */
    override fun doTask() {
        // Without a latch there is nothing to wait for, and no upload is started
        UploadFileManager.mCountDownLatch?.await() ?: return
        UploadFileManager.uploadVideoFile(listener)
    }
}
