package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * How a page's dialog ended: "confirm", "cancel", "back" or "mask".
 */
public class DialogResult {

  @SerializedName("target")
  public String mTarget;
}
