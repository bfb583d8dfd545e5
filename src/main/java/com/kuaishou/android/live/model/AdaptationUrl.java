package com.kuaishou.android.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * One representation of a live stream's adaptive manifest: its url and the quality it is shown as.
 */
public class AdaptationUrl {
  @SerializedName("url")
  public String mUrl;
  @SerializedName("bitrate")
  public long mBitrate;
  @SerializedName("id")
  public long mId;
  @SerializedName("qualityType")
  public String mQualityType;
  @SerializedName("name")
  public String mName;
  @SerializedName("shortName")
  public String mShortName;
  @SerializedName("level")
  public int mLevel;
  @SerializedName("hidden")
  public boolean mHidden;
  @SerializedName("enableAdaptive")
  public boolean mEnableAdaptive;
  @SerializedName("defaultSelect")
  public boolean mDefaultSelect;
  @SerializedName("codec")
  public String mCodec;

  public AdaptationUrl(String url, long bitrate, long id, String qualityType, String name, String shortName,
      int level, boolean hidden, boolean enableAdaptive, boolean defaultSelect, String codec) {
    mUrl = url;
    mBitrate = bitrate;
    mId = id;
    mQualityType = qualityType;
    mName = name;
    mShortName = shortName;
    mLevel = level;
    mHidden = hidden;
    mEnableAdaptive = enableAdaptive;
    mDefaultSelect = defaultSelect;
    mCodec = codec;
  }

  public boolean isHDR() {
    return mQualityType != null && mQualityType.toLowerCase().contains("hdr");
  }
}
