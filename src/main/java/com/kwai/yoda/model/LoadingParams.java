package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page's loading dialog: its title and text.
 */
public class LoadingParams {

  @SerializedName("title")
  public String mTitle;
  @SerializedName("text")
  public String mText;
}
