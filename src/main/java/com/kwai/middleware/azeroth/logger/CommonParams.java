package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * What every SDK log event carries besides its own values: the SDK and sub-business that log it,
 * the container (native, H5, KRN), whether it goes out at once or encrypted, and its sample ratio
 * (1 keeps every event).
 */
public final class CommonParams {
  private final String mSdkName;
  private final String mSubBiz;
  private final boolean mNeedEncrypt;
  private final boolean mRealtime;
  private final String mH5ExtraAttr;
  private final String mContainer;
  private final JsonObject mFeedLogCtx;
  private final float mSampleRatio;

  private CommonParams(Builder builder) {
    mSdkName = builder.mSdkName;
    mSubBiz = builder.mSubBiz;
    mNeedEncrypt = builder.mNeedEncrypt;
    mRealtime = builder.mRealtime;
    mH5ExtraAttr = builder.mH5ExtraAttr;
    mContainer = builder.mContainer;
    mFeedLogCtx = builder.mFeedLogCtx;
    mSampleRatio = builder.mSampleRatio;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String sdkName() {
    return mSdkName;
  }

  public String subBiz() {
    return mSubBiz;
  }

  public boolean needEncrypt() {
    return mNeedEncrypt;
  }

  public boolean realtime() {
    return mRealtime;
  }

  public String h5ExtraAttr() {
    return mH5ExtraAttr;
  }

  public String container() {
    return mContainer;
  }

  @Nullable
  public JsonObject feedLogCtx() {
    return mFeedLogCtx;
  }

  public float sampleRatio() {
    return mSampleRatio;
  }

  public static final class Builder {
    private String mSdkName = "";
    private String mSubBiz = "";
    private boolean mNeedEncrypt;
    private boolean mRealtime;
    private String mH5ExtraAttr = "";
    private String mContainer = "NATIVE";
    private JsonObject mFeedLogCtx;
    private float mSampleRatio = 1.0f;

    public Builder sdkName(String sdkName) {
      mSdkName = sdkName;
      return this;
    }

    public Builder subBiz(String subBiz) {
      mSubBiz = subBiz;
      return this;
    }

    public Builder needEncrypt(boolean needEncrypt) {
      mNeedEncrypt = needEncrypt;
      return this;
    }

    public Builder realtime(boolean realtime) {
      mRealtime = realtime;
      return this;
    }

    public Builder h5ExtraAttr(String h5ExtraAttr) {
      mH5ExtraAttr = h5ExtraAttr;
      return this;
    }

    public Builder container(String container) {
      mContainer = container;
      return this;
    }

    public Builder feedLogCtx(@Nullable JsonObject feedLogCtx) {
      mFeedLogCtx = feedLogCtx;
      return this;
    }

    public Builder sampleRatio(float sampleRatio) {
      mSampleRatio = sampleRatio;
      return this;
    }

    public CommonParams build() {
      return new CommonParams(this);
    }
  }
}
