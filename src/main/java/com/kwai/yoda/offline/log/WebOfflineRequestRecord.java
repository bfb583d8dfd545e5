package com.kwai.yoda.offline.log;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One request of a page that was looked up in the offline packages: the package and file that
 * answered it, or why none did.
 */
public class WebOfflineRequestRecord {
  @SerializedName("url")
  public String url;

  @SerializedName("hy_id")
  public String hyId;

  @SerializedName("hy_version")
  public int hyVersion;

  @SerializedName("load_type")
  public int loadType;

  @SerializedName("file_path")
  public String filepath;

  @SerializedName("status_code")
  public String statusCode;

  @SerializedName("match_fail_msg")
  public String matchFailMsg;

  /** A package answered the request. */
  public boolean isMatchedOffline() {
    return !TextUtils.isEmpty(hyId) && matchFailMsg == null;
  }
}
