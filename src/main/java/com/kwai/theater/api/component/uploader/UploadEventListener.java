/*
 * Adapts the uploader kit's callbacks to a host upload listener. Progress values are passed
 * straight to the listener as floats, and state changes and completion are logged. A successful
 * completion with a non-empty token sends a finish request through the plugin data service,
 * passing the same listener along.
 */
package com.kwai.theater.api.component.uploader;

import android.text.TextUtils;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.ksuploaderkit.KSUploaderKitCommon;
import com.kwai.video.ksuploaderkit.KSUploaderKitEventListener;
import com.kwai.video.ksuploaderkit.UploadResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadEventListener implements KSUploaderKitEventListener {

    /**
     * Shared by onProgress and the finish request. It is never null-checked, so a null listener
     * throws at the first progress callback.
     */
    public final IHostUploadListener uploadListener;

    public UploadEventListener(IHostUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onUploadFinished(@NotNull KSUploaderCloseReason ksUploaderCloseReason, @NotNull UploadResponse uploadResponse) {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // body; every callback here opens this way.
        if (PatchProxy.applyVoidTwoRefs(ksUploaderCloseReason, uploadResponse, this, UploadEventListener.class, "4")) {
            return;
        }
        // This only validates arguments and reports nothing, so all completion handling lives in
        // onComplete.
        Intrinsics.checkNotNullParameter(ksUploaderCloseReason, "ksUploaderCloseReason");
        Intrinsics.checkNotNullParameter(uploadResponse, "uploadResponse");
    }

    @Override
    public void onComplete(@NotNull KSUploaderKitCommon.Status status, int errorCode, @Nullable String uploadToken) {
        if (PatchProxy.applyVoidObjectIntObject(UploadEventListener.class, "2", this, status, errorCode, uploadToken)) {
            return;
        }
        Intrinsics.checkNotNullParameter(status, "status");
        Logger.d("uploadVideo", "onComplete: status: " + status + ", errorCode: " + errorCode + ", uploadToken: " + (uploadToken == null ? "null" : uploadToken));
        // Any non-success status, or a null or empty token, ends here without telling the
        // listener; for example, Success with token "" sends nothing.
        if (status != KSUploaderKitCommon.Status.Success || TextUtils.isEmpty(uploadToken)) {
            return;
        }
        HostServerProvider.getPluginDataService().requestUploadVideoFinish(uploadToken, this.uploadListener);
    }

    @Override
    public void onProgress(double v) {
        if (PatchProxy.applyVoidDouble(UploadEventListener.class, "1", this, v)) {
            return;
        }
        Logger.d("uploadVideo", "onProgress: " + v);
        // The value is narrowed from double to float but not scaled, so its range is whatever the
        // uploader reports.
        this.uploadListener.onProgress((float) v);
    }

    @Override
    public void onStateChanged(@NotNull KSUploaderKitCommon.Status status) {
        if (PatchProxy.applyVoidOneRefs(status, this, UploadEventListener.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(status, "status");
        // The state is only logged and is not forwarded to the listener.
        Logger.i("uploadVideo", "onStateChanged: " + status);
    }
}
