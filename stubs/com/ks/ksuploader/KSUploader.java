package com.ks.ksuploader;

/** Stand-in for the video uploader SDK (not served by any registry): the uploader's log level. */
public final class KSUploader {
  private static volatile KSUploaderLogLevel sLogLevel = KSUploaderLogLevel.KSUploaderLogLevel_Info;

  private KSUploader() {
  }

  public static void setLogLevel(KSUploaderLogLevel level) {
    sLogLevel = level;
  }

  public static KSUploaderLogLevel getLogLevel() {
    return sLogLevel;
  }
}
