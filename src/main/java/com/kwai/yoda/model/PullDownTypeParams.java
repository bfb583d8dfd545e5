package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page's pull-down setting: "enable" turns pull-to-refresh on (anything else off), and the
 * distance in dip that triggers it (0 for the default).
 */
public class PullDownTypeParams {

  @SerializedName("behavior")
  public String mBehavior;
  @SerializedName("threshold")
  public int mThreshold;
}
