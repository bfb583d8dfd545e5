package com.kwai.opensdk.sdk.constants;

/**
 * The commands the open SDK sends to the Kuaishou apps; each request is packed into a bundle under
 * its command's key.
 */
public enum KwaiOpenSdkCmdEnum {
  CMD_SHARE_MESSAGE("kwai_open_sdk_share_message"),
  CMD_SINGLE_VIDEO_CLIP("kwai_open_sdk_single_video_clip"),
  CMD_SINGLE_VIDEO_EDIT("kwai_open_sdk_single_video_edit"),
  CMD_SINGLE_PICTURE_EDIT("kwai_open_sdk_single_picture_edit"),
  CMD_SINGLE_PICTURE_PUBLISH("kwai_open_sdk_single_picture_publish");

  private final String mBundleKey;

  KwaiOpenSdkCmdEnum(String bundleKey) {
    mBundleKey = bundleKey;
  }

  public String getBundleKey() {
    return mBundleKey;
  }
}
