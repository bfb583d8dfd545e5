package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a page wants its top bar: the status bar's settings, which the top bar follows, and the
 * colour of the line under it ("transparent" or "default" hide it).
 */
public class PageStyleParams extends StatusBarParams {
  private static final long serialVersionUID = 1L;

  @SerializedName("borderBottomColor")
  public String mBorderBottomColor;
}
