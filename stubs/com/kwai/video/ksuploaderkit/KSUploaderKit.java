package com.kwai.video.ksuploaderkit;

import android.content.Context;

import com.ks.ksuploader.KSUploaderCloseReason;

/**
 * Stand-in for the video uploader SDK (not served by any registry). An upload goes to the upload servers, a service
 * that is not rebuilt here: {@link #startUpload} reports the upload failed with
 * {@link #ERROR_NO_SERVER} and no upload token, so the caller's finish step never runs.
 */
public class KSUploaderKit {
  public static final int ERROR_NO_SERVER = -1;

  private final KSUploaderKitConfig mConfig;
  private KSUploaderKitEventListener mListener;

  public KSUploaderKit(Context context, KSUploaderKitConfig config) {
    mConfig = config;
  }

  public void setEventListener(KSUploaderKitEventListener listener) {
    mListener = listener;
  }

  public void startUpload() {
    KSUploaderKitEventListener listener = mListener;
    if (listener == null) {
      return;
    }
    listener.onStateChanged(KSUploaderKitCommon.Status.Start);
    listener.onStateChanged(KSUploaderKitCommon.Status.Fail);
    listener.onComplete(KSUploaderKitCommon.Status.Fail, ERROR_NO_SERVER, null);
    listener.onUploadFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed,
        new UploadResponse(ERROR_NO_SERVER, null));
  }

  public void pause() {
    notifyState(KSUploaderKitCommon.Status.Pause);
  }

  public void resume() {
    startUpload();
  }

  public void cancel() {
    notifyState(KSUploaderKitCommon.Status.Cancel);
  }

  private void notifyState(KSUploaderKitCommon.Status status) {
    KSUploaderKitEventListener listener = mListener;
    if (listener != null) {
      listener.onStateChanged(status);
    }
  }
}
