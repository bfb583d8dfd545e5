package com.ks.ksuploader;

/** Stand-in for the video uploader SDK (not served by any registry): why an upload ended. */
public enum KSUploaderCloseReason {
  KSUploaderCloseReason_Finished,
  KSUploaderCloseReason_Cancelled,
  KSUploaderCloseReason_Failed
}
