package com.kwai.video.ksuploaderkit;

/** Stand-in for the video uploader SDK (not served by any registry): what an upload carries and the states it goes through. */
public final class KSUploaderKitCommon {
  private KSUploaderKitCommon() {
  }

  public enum MediaType {
    Video,
    Image,
    VideoWithCover
  }

  public enum Status {
    Start,
    Uploading,
    Pause,
    Cancel,
    Success,
    Fail
  }
}
