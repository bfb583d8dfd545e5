/*
 * Uploads a video with its cover through KSUploaderKit and passes progress and the final upload
 * token to a host listener. uploadVideoFile builds a config, picks the staging or release server,
 * creates a kit, stores it in the static mKsUploaderKit and starts it. Pause, resume and cancel
 * act on whatever kit that field holds at the time of the call. The field is static and shared by
 * the single INSTANCE, so only one upload at a time can be steered, and each new upload replaces
 * the reference to the previous kit.
 */
package com.kwai.theater.api.component.uploader;

import android.text.TextUtils;

import com.ks.ksuploader.KSUploader;
import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.KSUploaderLogLevel;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.request.IHostUploadListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.video.ksuploaderkit.KSUploaderKit;
import com.kwai.video.ksuploaderkit.KSUploaderKitCommon;
import com.kwai.video.ksuploaderkit.KSUploaderKitConfig;
import com.kwai.video.ksuploaderkit.KSUploaderKitEventListener;
import com.kwai.video.ksuploaderkit.KSUploaderKitNetManager;
import com.kwai.video.ksuploaderkit.UploadResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiUploadFileUtil {

    /**
     * Kit of the most recent upload. It is null before the first upload and after
     * cancelUploadVideo, and then pause and resume do nothing.
     */
    @Nullable
    private static KSUploaderKit mKsUploaderKit;
    @NotNull
    public static final ApiUploadFileUtil INSTANCE = new ApiUploadFileUtil();


    private ApiUploadFileUtil() {
    }

    public final void cancelUploadVideo() {
        // When PatchProxy reports the call as handled, the method returns without running its own
        // body. The same check opens every method here.
        if (PatchProxy.applyVoid(this, ApiUploadFileUtil.class, "2")) {
            return;
        }
        KSUploaderKit uploaderKit = mKsUploaderKit;
        if (uploaderKit != null) {
            uploaderKit.cancel();
        }
        // Clearing the field after cancel makes a later pause or resume a no-op until
        // uploadVideoFile creates a new kit.
        mKsUploaderKit = null;
    }

    public final void pauseUploadVideo() {
        if (PatchProxy.applyVoid(this, ApiUploadFileUtil.class, "3")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.d("uploadVideo", "pauseUploadVideo");
        KSUploaderKit uploaderKit = mKsUploaderKit;
        if (uploaderKit != null) {
            uploaderKit.pause();
        }
    }

    public final void resumeUploadVideo() {
        if (PatchProxy.applyVoid(this, ApiUploadFileUtil.class, "4")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.d("uploadVideo", "resumeUploadVideo");
        KSUploaderKit uploaderKit = mKsUploaderKit;
        if (uploaderKit != null) {
            uploaderKit.resume();
        }
    }

    public final void uploadVideoFile(@NotNull String serverSignature, @NotNull String videoFilePath, @NotNull String coverFilePath, @NotNull final IHostUploadListener uploadListener) {
        if (PatchProxy.applyVoidFourRefs(serverSignature, videoFilePath, coverFilePath, uploadListener, this, ApiUploadFileUtil.class, "1")) {
            return;
        }
        // Any empty argument ends the call after a log line, without creating a kit and without
        // calling uploadListener.
        if (TextUtils.isEmpty(serverSignature) || TextUtils.isEmpty(videoFilePath) || TextUtils.isEmpty(coverFilePath)) {
            com.kwai.theater.api.core.util.Logger.d("uploadVideo", "serverSignature or filePath or coverFilePath is empty");
            return;
        }
        com.kwai.theater.api.core.util.Logger.d("uploadVideo", "filePath: " + videoFilePath + ", coverFilePath: " + coverFilePath);
        KSUploaderKitConfig config = new KSUploaderKitConfig(serverSignature, videoFilePath, KSUploaderKitCommon.MediaType.VideoWithCover);
        config.setCoverPath(coverFilePath);
        // Resume is enabled with the video path as task id, so two uploads of the same path get
        // the same task id.
        config.setEnableResume(true);
        config.setTaskID(videoFilePath);
        // getApiType must equal "STAGING" exactly; any other value, including null, selects
        // RELEASE. The environment is set statically on KSUploaderKitNetManager before the kit is
        // built.
        if ("STAGING".equals(HostServerProvider.getPluginDataService().getApiType())) {
            KSUploaderKitNetManager.setServerEnvType(KSUploaderKitNetManager.ServerEnvType.STAGING);
        } else {
            KSUploaderKitNetManager.setServerEnvType(KSUploaderKitNetManager.ServerEnvType.RELEASE);
        }
        // This overwrites any earlier kit reference without cancelling that kit here, so later
        // pause, resume or cancel calls reach only this one.
        mKsUploaderKit = new KSUploaderKit(HostServerProvider.getApplication(), config);
        KSUploader.setLogLevel(KSUploaderLogLevel.KSUploaderLogLevel_Debug);
        KSUploaderKit uploaderKit = mKsUploaderKit;
        if (uploaderKit != null) {
            uploaderKit.setEventListener(new KSUploaderKitEventListener() {
                @Override
                public void onComplete(@NotNull KSUploaderKitCommon.Status status, int errorCode, @Nullable String uploadToken) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, status, errorCode, uploadToken)) {
                        return;
                    }
                    Logger.d("uploadVideo", "onComplete: status: " + status + ", errorCode: " + errorCode + ", uploadToken: " + (uploadToken == null ? "null" : uploadToken));
                    // Only a Success status with a non-empty token leads to
                    // requestUploadVideoFinish, which receives uploadListener. Any other outcome
                    // is only logged, and the listener gets no call from here.
                    if (status == KSUploaderKitCommon.Status.Success && !TextUtils.isEmpty(uploadToken)) {
                        HostServerProvider.getPluginDataService().requestUploadVideoFinish(uploadToken, uploadListener);
                    }
                }

                @Override
                public void onProgress(double progress) {
                    if (PatchProxy.applyVoidDouble(getClass(), "1", this, progress)) {
                        return;
                    }
                    com.kwai.theater.api.core.util.Logger.d("uploadVideo", "onProgress: " + progress);
                    // Progress arrives as a double and is narrowed to float for the host listener,
                    // so 0.5 becomes 0.5f.
                    uploadListener.onProgress((float) progress);
                }

                @Override
                public void onStateChanged(@NotNull KSUploaderKitCommon.Status status) {
                    if (PatchProxy.applyVoidOneRefs(status, this, getClass(), "3")) {
                        return;
                    }
                    Logger.i("uploadVideo", "onStateChanged: " + status);
                }

                @Override
                public void onUploadFinished(@NotNull KSUploaderCloseReason ksUploaderCloseReason, @NotNull UploadResponse uploadResponse) {
                    // Nothing happens here after the patch check; the upload result is taken from
                    // onComplete instead.
                    if (PatchProxy.applyVoidTwoRefs(ksUploaderCloseReason, uploadResponse, this, getClass(), "4")) {
                        return;
                    }
                }
            });
        }
        KSUploaderKit kitToStart = mKsUploaderKit;
        if (kitToStart != null) {
            kitToStart.startUpload();
        }
    }
}
