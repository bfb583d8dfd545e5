/*
 * Handles what happens around a log-file upload. startUpload passes an item to LogUploader.
 * handleRetry either schedules a copy of the item with one fewer retry, or once the count is below
 * zero turns the item into an UPLOAD_FAILED error. The success and error handlers report the log
 * id, record and log the result, and then delete the uploaded file and the temp directory. A
 * single shared instance comes from the holder, and debug text is written only when
 * ObiwanConfig.debugEnabled is set.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

public class UploadEventHandler {
    private static final java.lang.String TAG = "UploadEventHandler";

    public static class UploadEventHandlerHolder {
        private static final com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler INSTANCE = new com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler();

        public static com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler getInstance() {
            return com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.UploadEventHandlerHolder.INSTANCE;
        }
    }

    public UploadEventHandler() {
    }

    public static com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler getInstance() {
        // A value from the patch proxy, meaning anything other than the PatchProxyResult.class
        // marker, replaces the holder's shared instance.
        java.lang.Object obj = com.kwai.robust.PatchProxy.apply(null, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "1");
        return obj != com.kwai.robust.PatchProxyResult.class ? ((com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler) obj) : com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.UploadEventHandlerHolder.getInstance();
    }

    /**
     * Requires a non-null item, since getItem().getFile() is called without a check. Both result
     * handlers only get here after their own null-item return.
     */
    public final void cleanupUploadFiles(com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(uploadResult, this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "7")) {
            return;
        }
        java.io.File file = uploadResult.getItem().getFile();
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
                logDebug("reset upload event, delete file " + delete);
            }
        }
        // The temp directory comes from the UploadManager's context and is checked for existence
        // before delete is called.
        java.io.File tempDir = com.kwad.sdk.core.log.obiwan.utils.DateFileUtils.getTempDir(com.kwad.sdk.core.log.obiwan.upload.UploadManager.getInstance().getContext());
        if (tempDir.exists()) {
            tempDir.delete();
        }
    }

    public void handleRetry(com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult, boolean needRetry) {
        if (com.kwai.robust.PatchProxy.applyVoidObjectBoolean(com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "6", this, uploadResult, needRetry)) {
            return;
        }
        // With needRetry false, the method returns without calling handleUploadError, so nothing
        // is reported and no file is removed here, whether or not debug is on.
        if (!needRetry) {
            if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
                logDebug("no need retry upload");
                return;
            }
            return;
        }
        com.kwad.sdk.core.log.obiwan.upload.model.UploadItem item = uploadResult.getItem();
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            logDebug("current retry times:" + item.getRetryTimes());
        }
        // The count is checked before it is lowered. If each failed attempt comes back here, an
        // item starting at 2 is scheduled again with 1, then 0, then -1, and only at -1 does it
        // fall through to the error: three further attempts in all.
        if (item.getRetryTimes() < 0) {
            com.kwad.sdk.core.log.obiwan.utils.ObiwanLog.error("obiwan", "upload file " + uploadResult.getItem().getFile().getAbsolutePath() + " failed.");
            if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
                logDebug("retry upload failed");
            }
            // A new result with code 2 and UPLOAD_FAILED is built. It keeps the original tag and
            // item, so handleUploadError can report and clean up that item.
            handleUploadError(new com.kwad.sdk.core.log.obiwan.upload.model.UploadResult.UploadResultBuilder().setCode(2).setErrorType(com.kwad.sdk.core.log.obiwan.upload.model.UploadErrorType.UPLOAD_FAILED).setTag(uploadResult.getTag()).setItem(item).build());
            return;
        }
        // A copy is scheduled instead of a changed original, so the lower count moves on through
        // the retried upload.
        com.kwad.sdk.core.log.obiwan.upload.model.UploadItem retryItem = item.toBuilder().setRetryTimes(item.getRetryTimes() - 1).build();
        com.kwad.components.offline.api.OfflineManager.getExecutor().async().schedule(new java.lang.Runnable() {
            @Override
            public void run() {
                if (com.kwai.robust.PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                com.kwad.sdk.core.log.obiwan.upload.internal.LogUploader.upload(retryItem);
            }
        }, com.kwad.sdk.core.log.obiwan.upload.retrieve.azeroth.ObiwanConfigPuller.getInstance().retryDelay, java.util.concurrent.TimeUnit.SECONDS);
    }

    @android.annotation.SuppressLint({"DefaultLocale"})
    public void handleUploadError(com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(uploadResult, this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "4")) {
            return;
        }
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            logDebug("upload failed," + uploadResult.getMessage());
        }
        // A result without an item stops here, after the optional debug message, because
        // reporting, recording and cleanup all read from the item.
        if (uploadResult.getItem() == null) {
            return;
        }
        com.kwad.sdk.core.log.obiwan.upload.report.UploadReporter.getInstance().report(uploadResult.getItem().getLogInfo().id);
        // Two separate UploadParams are built from the same item, one for the event record and one
        // for the failure log.
        UploadEventRecorder.record(new com.kwad.sdk.core.log.obiwan.upload.model.UploadParams.Builder(uploadResult.getItem()).build(), "UPLOAD_ERROR");
        UploadResultLogger.logFailure(uploadResult.getCode(), uploadResult.getMessage(), new com.kwad.sdk.core.log.obiwan.upload.model.UploadParams.Builder(uploadResult.getItem()).build());
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            com.kwad.sdk.core.log.obiwan.utils.ObiwanLog.debug(uploadResult.getTag(), java.lang.String.format("upload obiwan log failed: %d: %s", java.lang.Integer.valueOf(uploadResult.getCode()), uploadResult.getMessage()));
        }
        // Cleanup comes last, after the file's item has been reported and logged.
        cleanupUploadFiles(uploadResult);
    }

    public void handleUploadSuccess(com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(uploadResult, this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "5")) {
            return;
        }
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            logDebug("upload success," + uploadResult.getInfo());
        }
        if (uploadResult.getItem() == null) {
            return;
        }
        // Reports the same log id as the error path, so the reporter is told about every finished
        // item, whether it succeeded or failed.
        com.kwad.sdk.core.log.obiwan.upload.report.UploadReporter.getInstance().report(uploadResult.getItem().getLogInfo().id);
        UploadResultLogger.logSuccess(uploadResult.getInfo(), new com.kwad.sdk.core.log.obiwan.upload.model.UploadParams.Builder(uploadResult.getItem()).build());
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            com.kwad.sdk.core.log.obiwan.utils.ObiwanLog.debug(uploadResult.getTag(), "upload obiwan log success!");
        }
        cleanupUploadFiles(uploadResult);
    }

    public void logDebug(java.lang.String str) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(str, this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "8")) {
            return;
        }
        // The flag is checked here as well, so callers that check it first only skip building the
        // message string.
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            com.kwad.sdk.core.log.obiwan.utils.ObiwanLog.debug(TAG, str);
        }
    }

    public void startUpload(com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult) {
        if (com.kwai.robust.PatchProxy.applyVoidOneRefs(uploadResult, this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler.class, "2")) {
            return;
        }
        if (com.kwad.sdk.core.log.obiwan.ObiwanConfig.debugEnabled) {
            logDebug("upload zip file");
        }
        // Hands over only the item; the result's other fields are not passed on.
        com.kwad.sdk.core.log.obiwan.upload.internal.LogUploader.upload(uploadResult.getItem());
    }
}
