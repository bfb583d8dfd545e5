package com.kwai.video.ksuploaderkit;

/** Stand-in for the video uploader SDK (not served by any registry): the upload server's answer. */
public class UploadResponse {
  public final int errorCode;
  public final String uploadToken;

  public UploadResponse(int errorCode, String uploadToken) {
    this.errorCode = errorCode;
    this.uploadToken = uploadToken;
  }
}
