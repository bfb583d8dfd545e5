/*
 * Carries a page's launch options as Gson-mapped, Java-serializable fields. Builder fills a
 * private model, and build hands out a copy made by the copy constructor, so a builder can go on
 * being changed or reused without touching models it already built. Colour setters take ints and
 * store them as "#AARRGGBB" strings. getHyIds turns the comma-separated hyId string into a trimmed
 * list with the blank entries dropped.
 */
package com.kwai.yoda.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What a Yoda page is opened with: the URL and how the container shows it. It travels in an
 * intent or fragment arguments under "model", and the same names are read from a page's
 * "__launch_options__" JSON.
 */
public class LaunchModel implements Serializable {
  /**
   * A fixed version id lets Java serialization read back instances written by this class; changing
   * it makes earlier serialized instances fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Gson reads and writes each field under its annotated key rather than its field name, so
   * renaming a field leaves the JSON unchanged, but editing a key string does not.
   */
  @SerializedName("url")
  protected String mUrl;
  @SerializedName("bizId")
  protected String mBizId;
  @SerializedName("hyId")
  protected String mHyIdStr;
  @SerializedName("layoutType")
  protected String mLayoutType;
  @SerializedName("titleColor")
  protected String mTitleColor;
  @SerializedName("topBarBgColor")
  protected String mTopBarBgColor;
  @SerializedName("webviewBgColor")
  protected String mWebViewBgColor;
  @SerializedName("statusBarColorType")
  protected String mStatusBarColorType;
  @SerializedName("slideBackBehavior")
  protected String mSlideBackBehavior;
  @SerializedName("physicalBackBehavior")
  protected String mPhysicalBackBehavior;
  /**
   * Booleans and numbers that are absent from the JSON or never set by the builder keep Java
   * defaults: false and 0.
   */
  @SerializedName("enableErrorPage")
  protected boolean mEnableErrorPage;
  @SerializedName("autoFocus")
  protected boolean mAutoFocus;
  @SerializedName("loadingType")
  protected String mLoadingType;
  @SerializedName("enableLoading")
  protected boolean mEnableLoading;
  @SerializedName("defaultLoadingColor")
  protected String mDefaultLoadingColor;
  @SerializedName("loadingText")
  protected String mLoadingText;
  @SerializedName("loadingTextColor")
  protected String mLoadingTextColor;
  @SerializedName("loadingBgColor")
  protected String mLoadingBgColor;
  @SerializedName("loadingOffsetTop")
  protected int mLoadingOffsetTop;
  @SerializedName("loadingWidth")
  protected int mLoadingWidth;
  @SerializedName("loadingHeight")
  protected int mLoadingHeight;
  @SerializedName("loadingTimeout")
  protected long mLoadingTimeout;

  public LaunchModel() {
  }

  /**
   * Copies every field; all of them are Strings or primitives, so the copy shares no mutable state
   * with other. A new field must be added here, or build() will drop it.
   */
  public LaunchModel(@NonNull LaunchModel other) {
    mUrl = other.mUrl;
    mBizId = other.mBizId;
    mHyIdStr = other.mHyIdStr;
    mLayoutType = other.mLayoutType;
    mTitleColor = other.mTitleColor;
    mTopBarBgColor = other.mTopBarBgColor;
    mWebViewBgColor = other.mWebViewBgColor;
    mStatusBarColorType = other.mStatusBarColorType;
    mSlideBackBehavior = other.mSlideBackBehavior;
    mPhysicalBackBehavior = other.mPhysicalBackBehavior;
    mEnableErrorPage = other.mEnableErrorPage;
    mAutoFocus = other.mAutoFocus;
    mLoadingType = other.mLoadingType;
    mEnableLoading = other.mEnableLoading;
    mDefaultLoadingColor = other.mDefaultLoadingColor;
    mLoadingText = other.mLoadingText;
    mLoadingTextColor = other.mLoadingTextColor;
    mLoadingBgColor = other.mLoadingBgColor;
    mLoadingOffsetTop = other.mLoadingOffsetTop;
    mLoadingWidth = other.mLoadingWidth;
    mLoadingHeight = other.mLoadingHeight;
    mLoadingTimeout = other.mLoadingTimeout;
  }

  public String getUrl() {
    return mUrl;
  }

  public String getBizId() {
    return mBizId;
  }

  /**
   * Returns the raw comma-separated string, unlike getHyIds.
   */
  public String getHyId() {
    return mHyIdStr;
  }

  /** The offline package ids of the page: the comma-separated "hyId" value. */
  @NonNull
  public List<String> getHyIds() {
    // Example: " a, ,b," splits into " a", " " and "b", because split drops trailing empty
    // strings, and the result is ["a", "b"]. A null hyId gives an empty list, never null.
    List<String> ids = new ArrayList<>();
    if (mHyIdStr != null) {
      for (String id : mHyIdStr.split(",")) {
        if (!id.trim().isEmpty()) {
          ids.add(id.trim());
        }
      }
    }
    return ids;
  }

  public String getLayoutType() {
    return mLayoutType;
  }

  public String getTitleColor() {
    return mTitleColor;
  }

  public String getTopBarBgColor() {
    return mTopBarBgColor;
  }

  public String getWebViewBgColor() {
    return mWebViewBgColor;
  }

  public String getStatusBarColorType() {
    return mStatusBarColorType;
  }

  public String getSlideBackBehavior() {
    return mSlideBackBehavior;
  }

  public String getPhysicalBackBehavior() {
    return mPhysicalBackBehavior;
  }

  public boolean isEnableErrorPage() {
    return mEnableErrorPage;
  }

  public boolean isAutoFocus() {
    return mAutoFocus;
  }

  public String getLoadingType() {
    return mLoadingType;
  }

  public boolean isEnableLoading() {
    return mEnableLoading;
  }

  public String getDefaultLoadingColor() {
    return mDefaultLoadingColor;
  }

  public String getLoadingText() {
    return mLoadingText;
  }

  public String getLoadingTextColor() {
    return mLoadingTextColor;
  }

  public String getLoadingBgColor() {
    return mLoadingBgColor;
  }

  public int getLoadingOffsetTop() {
    return mLoadingOffsetTop;
  }

  public int getLoadingWidth() {
    return mLoadingWidth;
  }

  public int getLoadingHeight() {
    return mLoadingHeight;
  }

  public long getLoadingTimeout() {
    return mLoadingTimeout;
  }

  /** A colour int in the "#AARRGGBB" form that the container parses. */
  static String toColorString(int color) {
    // %08X pads to eight uppercase hex digits, so 0xFF becomes "#000000FF". A negative int such as
    // -1 formats as its unsigned value, "#FFFFFFFF". Locale.US keeps the digits ASCII whatever the
    // device locale is.
    return String.format(Locale.US, "#%08X", color);
  }

  /**
   * The URL is required through the constructor. Only some fields have setters here; the rest stay
   * at their defaults in built models.
   */
  public static class Builder {
    /**
     * Never handed out directly; only copies leave through build().
     */
    private final LaunchModel mModel = new LaunchModel();

    public Builder(String url) {
      mModel.mUrl = url;
    }

    public Builder setBizId(String bizId) {
      mModel.mBizId = bizId;
      return this;
    }

    public Builder setHyId(String hyId) {
      mModel.mHyIdStr = hyId;
      return this;
    }

    public Builder setLayoutType(String layoutType) {
      mModel.mLayoutType = layoutType;
      return this;
    }

    public Builder setEnableErrorPage(boolean enableErrorPage) {
      mModel.mEnableErrorPage = enableErrorPage;
      return this;
    }

    public Builder setSlideBackBehavior(String slideBackBehavior) {
      mModel.mSlideBackBehavior = slideBackBehavior;
      return this;
    }

    /**
     * Stores the int as a colour string through toColorString, e.g. 0xFF0000FF becomes
     * "#FF0000FF".
     */
    public Builder setTitleColor(int color) {
      mModel.mTitleColor = toColorString(color);
      return this;
    }

    public Builder setTopBarBgColor(int color) {
      mModel.mTopBarBgColor = toColorString(color);
      return this;
    }

    public Builder setWebViewBgColor(int color) {
      mModel.mWebViewBgColor = toColorString(color);
      return this;
    }

    /**
     * Returns a copy, so setter calls made after build() do not change the model already returned.
     */
    public LaunchModel build() {
      return new LaunchModel(mModel);
    }
  }
}
