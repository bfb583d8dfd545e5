package com.ks.ksuploader;

/** Stand-in for the video uploader SDK (not served by any registry): how much the uploader logs. */
public enum KSUploaderLogLevel {
  KSUploaderLogLevel_Debug,
  KSUploaderLogLevel_Info,
  KSUploaderLogLevel_Warn,
  KSUploaderLogLevel_Error
}
