package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How a page wants the status bar: its position ("default", "fixed" or "none"), the colour of its
 * text ("light", "dark" or "default") and its background colour.
 */
public class StatusBarParams implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("position")
  public String mPosition;
  @SerializedName("statusBarColorType")
  public String mStatusBarColorType;
  @SerializedName("backgroundColor")
  public String mBackgroundColor;
}
