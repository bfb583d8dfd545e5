package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.R;

/**
 * A button (or the title) that a page puts on its title bar: where it goes, whether it shows text
 * ("textView") or an image ("imageView": a URL or the name of a built-in {@link Icon}), its role
 * and the page action ("close", "backOrClose") that a click runs when it has no role.
 */
public class ButtonParams {

  @SerializedName("buttonId")
  public PositionId mButtonId;
  @SerializedName("viewType")
  public String mViewType;
  @SerializedName("title")
  public String mTitle;
  @SerializedName("text")
  public String mText;
  @SerializedName("textColor")
  public String mTextColor;
  @SerializedName("image")
  public String mImage;
  @SerializedName("role")
  public String mRole;
  @SerializedName("pageAction")
  public String mPageAction;

  /** The places on the title bar: the view id that a button there takes and the page's name. */
  public enum PositionId {
    @SerializedName("left1")
    LEFT1(R.id.yoda_title_left1, "left1"),
    @SerializedName("left2")
    LEFT2(R.id.yoda_title_left2, "left2"),
    @SerializedName("center")
    CENTER(R.id.yoda_title_center, "center"),
    @SerializedName("right1")
    RIGHT1(R.id.yoda_title_right1, "right1"),
    @SerializedName("right2")
    RIGHT2(R.id.yoda_title_right2, "right2");

    public final int mPositionId;
    public final String mValue;

    PositionId(int positionId, String value) {
      mPositionId = positionId;
      mValue = value;
    }
  }

  /** The built-in icons that a page names in {@code image}. */
  public enum Icon {
    BACK(R.drawable.yoda_title_back);

    public final int mIconId;

    Icon(int iconId) {
      mIconId = iconId;
    }
  }
}
