package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page's toast: its text and type ("success", "error", anything else an info toast).
 */
public class ToastParams {

  @SerializedName("type")
  public String mType;
  @SerializedName("text")
  public String mText;
}
