package com.kwai.video.ksuploaderkit;

import com.ks.ksuploader.KSUploaderCloseReason;

/** Stand-in for the video uploader SDK (not served by any registry): what an upload reports. */
public interface KSUploaderKitEventListener {
  void onComplete(KSUploaderKitCommon.Status status, int errorCode, String uploadToken);

  void onProgress(double progress);

  void onStateChanged(KSUploaderKitCommon.Status status);

  void onUploadFinished(KSUploaderCloseReason reason, UploadResponse response);
}
