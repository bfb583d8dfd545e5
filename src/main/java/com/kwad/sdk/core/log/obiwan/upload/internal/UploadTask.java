/*
 * A Runnable that reports a finished upload: run passes uploadResult's result and retryable flag
 * to uploadCallback.onComplete. Both fields are public and must be set before the task runs.
 */
package com.kwad.sdk.core.log.obiwan.upload.internal;

public class UploadTask implements java.lang.Runnable {
    public com.kwad.sdk.core.log.obiwan.upload.internal.UploadEventHandler eventHandler;
    public com.kwad.sdk.core.log.obiwan.upload.model.UploadResult uploadResult;
    public com.kwad.sdk.core.log.obiwan.upload.internal.UploadCallback uploadCallback;

    @Override
    public void run() {
        if (com.kwai.robust.PatchProxy.applyVoid(this, com.kwad.sdk.core.log.obiwan.upload.internal.UploadTask.class, "1")) {
            return;
        }
        this.uploadCallback.onComplete(this.uploadResult.getResult(), this.uploadResult.isRetryable());
    }
}
