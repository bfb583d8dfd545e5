package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app config that the SDK's hybrid config request answers with; here only its preload files
 * are read.
 */
public class AppConfigParams {

  /** One file the SDK downloads ahead of the pages that use it. */
  public static class PreloadFileInfo {
    @SerializedName("name")
    public String mName;

    @SerializedName("md5")
    public String mMd5;

    @SerializedName("url")
    public String mUrl;
  }
}
