package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * A page's dialog: title, content and its alignment ("left", "right", "center"), the buttons it
 * shows with their texts, whether it dims the page, and whether a touch on the dim or the back key
 * cancels it.
 */
public class DialogParams {

  @SerializedName("title")
  public String mTitle;
  @SerializedName("content")
  public String mContent;
  @SerializedName("align")
  public String mAlign;
  @SerializedName("showPositiveButton")
  public boolean mShowPositiveButton = true;
  @SerializedName("positiveText")
  public String mPositiveText;
  @SerializedName("showNegativeButton")
  public boolean mShowNegativeButton;
  @SerializedName("negativeText")
  public String mNegativeText;
  @SerializedName("haveDim")
  public boolean mHaveDim = true;
  @SerializedName("dimCancelable")
  public boolean mDimCancelable = true;
  @SerializedName("backCancelable")
  public boolean mBackCancelable = true;
}
