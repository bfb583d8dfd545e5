package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the page hears when one of its title bar buttons is clicked ("top-bar-button-click"): the
 * button's place, type, role and the page action it ran ("none" when it has none).
 */
public class TitleButtonClickParams {

  @SerializedName("id")
  public String mId;
  @SerializedName("viewType")
  public String mViewType;
  @SerializedName("role")
  public String mRole;
  @SerializedName("behavior")
  public String mBehavior;
}
