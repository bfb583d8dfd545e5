package com.kwai.video.ksuploaderkit;

/** Stand-in for the video uploader SDK (not served by any registry): which upload servers the uploads go to. */
public final class KSUploaderKitNetManager {
  private static volatile ServerEnvType sServerEnvType = ServerEnvType.RELEASE;

  private KSUploaderKitNetManager() {
  }

  public static void setServerEnvType(ServerEnvType type) {
    sServerEnvType = type;
  }

  public static ServerEnvType getServerEnvType() {
    return sServerEnvType;
  }

  public enum ServerEnvType {
    RELEASE,
    STAGING
  }
}
