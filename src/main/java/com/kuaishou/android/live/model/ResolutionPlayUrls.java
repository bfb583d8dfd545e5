package com.kuaishou.android.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The play urls of a live stream at one resolution (one per CDN), as the live's
 * multiResolutionPlayUrls JSON lists them.
 */
public class ResolutionPlayUrls {
  @SerializedName("type")
  public String mType;

  @SerializedName("urls")
  public List<PlayUrl> mUrls;

  public static class PlayUrl {
    @SerializedName("url")
    public String mUrl;
  }
}
