package com.kwai.middleware.azeroth.download;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A file to download: from where, into which folder and name, whether only on Wi-Fi, and what the
 * business that asks for it says about it (kind of task, business, its own values and message).
 */
public class KwaiDownloadRequest {

  /** What the business says about a download: its disk cache, and which parts and ranges it wants. */
  public static class KwaiDownloadBizMessage {
    public String diskCachePath;
    public String diskCacheKey;
    public String[] ftList = new String[0];
    public int topNRange;
    public int totalRange;
    public int curRange;
    @Nullable
    public Boolean isActivity;
    public long activityExpireTime;
    public Map<String, String> extraMapInfo = new HashMap<>();

    public KwaiDownloadBizMessage setDiskCachePath(String diskCachePath) {
      this.diskCachePath = diskCachePath;
      return this;
    }

    public KwaiDownloadBizMessage setDiskCacheKey(String diskCacheKey) {
      this.diskCacheKey = diskCacheKey;
      return this;
    }

    public KwaiDownloadBizMessage setFtList(String[] ftList) {
      this.ftList = ftList;
      return this;
    }

    public KwaiDownloadBizMessage setTopNRange(int topNRange) {
      this.topNRange = topNRange;
      return this;
    }

    public KwaiDownloadBizMessage setTotalRange(int totalRange) {
      this.totalRange = totalRange;
      return this;
    }

    public KwaiDownloadBizMessage setCurRange(int curRange) {
      this.curRange = curRange;
      return this;
    }

    public KwaiDownloadBizMessage setIsActivity(boolean isActivity) {
      this.isActivity = isActivity;
      return this;
    }

    public KwaiDownloadBizMessage setActivityExpireTime(long activityExpireTime) {
      this.activityExpireTime = activityExpireTime;
      return this;
    }

    public KwaiDownloadBizMessage setExtraMapInfo(Map<String, String> extraMapInfo) {
      this.extraMapInfo = extraMapInfo;
      return this;
    }
  }

  public String downloadUrl;
  public String targetFolder;
  public String targetFileName;
  public boolean onlyWifi;
  public String taskType;
  public String bizType;
  public String bizFT;
  public String subSolutionType;
  public final Map<String, String> extraValues = new HashMap<>();
  @Nullable
  public KwaiDownloadBizMessage bizMessage;

  public KwaiDownloadRequest setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
    return this;
  }

  /** The folder (ending with a separator) and the file name the download is written to. */
  public KwaiDownloadRequest setTarget(String targetFolder, String targetFileName) {
    this.targetFolder = targetFolder;
    this.targetFileName = targetFileName;
    return this;
  }

  public KwaiDownloadRequest setOnlyWifi(boolean onlyWifi) {
    this.onlyWifi = onlyWifi;
    return this;
  }

  /** How urgent it is: "enqueue", "init_download" or "pre_download". */
  public KwaiDownloadRequest setTaskType(String taskType) {
    this.taskType = taskType;
    return this;
  }

  public KwaiDownloadRequest setBizType(String bizType) {
    this.bizType = bizType;
    return this;
  }

  public KwaiDownloadRequest setBizFT(String bizFT) {
    this.bizFT = bizFT;
    return this;
  }

  public KwaiDownloadRequest setSubSolutionType(String subSolutionType) {
    this.subSolutionType = subSolutionType;
    return this;
  }

  public KwaiDownloadRequest setExtraValue(String key, String value) {
    extraValues.put(key, value);
    return this;
  }

  public KwaiDownloadRequest setBizMessage(@Nullable KwaiDownloadBizMessage bizMessage) {
    this.bizMessage = bizMessage;
    return this;
  }
}
