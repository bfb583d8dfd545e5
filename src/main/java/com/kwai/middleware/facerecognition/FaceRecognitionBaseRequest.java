/*
 * Holds the settings for one face recognition request: a URL, the hosting Activity, an
 * OnFaceRecognitionListener and three int colours. Because the constructor is private, instances
 * come only from Builder.build(). The URL can be set only through the builder, since setUrl is
 * private, while every other field also has a public setter after building. build() copies only
 * non-null references and non-zero colours, so any value left unset keeps its default of null or
 * 0.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;

public class FaceRecognitionBaseRequest {

  private String mUrl;

  private Activity mActivity;

  private OnFaceRecognitionListener mOnFaceRecognitionListener;

  /**
   * A colour is a plain int, and 0 counts as unset, so a colour of 0x00000000 (fully transparent)
   * cannot be told apart from no colour.
   */
  private int mTitleColor;

  private int mTopBarBgColor;

  private int mWebViewBgColor;

  private FaceRecognitionBaseRequest() {
  }

  public Activity getActivity() {
    return mActivity;
  }

  public OnFaceRecognitionListener getOnFaceRecognitionListener() {
    return mOnFaceRecognitionListener;
  }

  public int getTitleColor() {
    return mTitleColor;
  }

  public int getTopBarBgColor() {
    return mTopBarBgColor;
  }

  public String getUrl() {
    return mUrl;
  }

  public int getWebViewBgColor() {
    return mWebViewBgColor;
  }

  public void setActivity(Activity activity) {
    this.mActivity = activity;
  }

  public void setOnFaceRecognitionListener(OnFaceRecognitionListener onfaceRecognitionListener) {
    this.mOnFaceRecognitionListener = onfaceRecognitionListener;
  }

  public void setTitleColor(int titleColor) {
    this.mTitleColor = titleColor;
  }

  public void setTopBarBgColor(int topBarBgColor) {
    this.mTopBarBgColor = topBarBgColor;
  }

  /**
   * This setter is private, so after build() the URL cannot be changed.
   */
  private void setUrl(String url) {
    this.mUrl = url;
  }

  public void setWebViewBgColor(int webViewBgColor) {
    this.mWebViewBgColor = webViewBgColor;
  }

  /**
   * Collects the values through chained setters, each of which returns this.
   */
  public static final class Builder {

    private String mUrl;

    private Activity mActivity;

    private OnFaceRecognitionListener mOnFaceRecognitionListener;

    private int mTitleColor;

    private int mTopBarBgColor;

    private int mWebViewBgColor;

    /**
     * A value is skipped only when it equals the new object's own default (null or 0), so skipping
     * changes nothing. Each call creates a new request, so one Builder can build several.
     */
    public FaceRecognitionBaseRequest build() {

      FaceRecognitionBaseRequest faceRecognitionBaseRequest = new FaceRecognitionBaseRequest();
      if (mActivity != null) {
        faceRecognitionBaseRequest.setActivity(mActivity);
      }
      if (mUrl != null) {
        faceRecognitionBaseRequest.setUrl(mUrl);
      }
      if (mOnFaceRecognitionListener != null) {
        faceRecognitionBaseRequest.setOnFaceRecognitionListener(mOnFaceRecognitionListener);
      }
      if (mTitleColor != 0) {
        faceRecognitionBaseRequest.setTitleColor(mTitleColor);
      }
      if (mTopBarBgColor != 0) {
        faceRecognitionBaseRequest.setTopBarBgColor(mTopBarBgColor);
      }
      if (mWebViewBgColor != 0) {
        faceRecognitionBaseRequest.setWebViewBgColor(mWebViewBgColor);
      }

      return faceRecognitionBaseRequest;
    }

    public Builder setActivity(Activity activity) {
      this.mActivity = activity;
      return this;
    }

    public Builder setOnfaceRecognitionListener(
        OnFaceRecognitionListener faceRecognitionListener) {
      this.mOnFaceRecognitionListener = faceRecognitionListener;
      return this;
    }

    public Builder setTitleColor(int titleColor) {
      this.mTitleColor = titleColor;
      return this;
    }

    public Builder setTopBarBgColor(int topBarBgColor) {
      this.mTopBarBgColor = topBarBgColor;
      return this;
    }

    public Builder setUrl(String url) {
      this.mUrl = url;
      return this;
    }

    public Builder setWebViewBgColor(int webViewBgColor) {
      this.mWebViewBgColor = webViewBgColor;
      return this;
    }
  }
}
