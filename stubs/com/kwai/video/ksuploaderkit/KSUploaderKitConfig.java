package com.kwai.video.ksuploaderkit;

/**
 * Stand-in for the video uploader SDK (not served by any registry): one upload, the server's signature for it, the
 * file and its cover.
 */
public class KSUploaderKitConfig {
  private final String mToken;
  private final String mFilePath;
  private final KSUploaderKitCommon.MediaType mMediaType;
  private String mCoverPath;
  private boolean mEnableResume;
  private String mTaskId;

  public KSUploaderKitConfig(String token, String filePath, KSUploaderKitCommon.MediaType mediaType) {
    mToken = token;
    mFilePath = filePath;
    mMediaType = mediaType;
  }

  public String getToken() {
    return mToken;
  }

  public String getFilePath() {
    return mFilePath;
  }

  public KSUploaderKitCommon.MediaType getMediaType() {
    return mMediaType;
  }

  public String getCoverPath() {
    return mCoverPath;
  }

  public void setCoverPath(String coverPath) {
    mCoverPath = coverPath;
  }

  public boolean isEnableResume() {
    return mEnableResume;
  }

  public void setEnableResume(boolean enableResume) {
    mEnableResume = enableResume;
  }

  public String getTaskID() {
    return mTaskId;
  }

  public void setTaskID(String taskId) {
    mTaskId = taskId;
  }
}
