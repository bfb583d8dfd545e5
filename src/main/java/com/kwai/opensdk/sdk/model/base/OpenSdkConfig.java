package com.kwai.opensdk.sdk.model.base;

/**
 * How the open SDK behaves when it opens a Kuaishou app: whether it sends the user to the app
 * market when the app is missing or too old, the task flags of the intent, and whether it shows a
 * loading view meanwhile.
 */
public class OpenSdkConfig {
  private final boolean mGoToMarketAppNotInstall;
  private final boolean mGoToMarketAppVersionNotSupport;
  private final boolean mSetNewTaskFlag;
  private final boolean mSetClearTaskFlag;
  private final boolean mShowDefaultLoading;

  private OpenSdkConfig(Builder builder) {
    mGoToMarketAppNotInstall = builder.mGoToMarketAppNotInstall;
    mGoToMarketAppVersionNotSupport = builder.mGoToMarketAppVersionNotSupport;
    mSetNewTaskFlag = builder.mSetNewTaskFlag;
    mSetClearTaskFlag = builder.mSetClearTaskFlag;
    mShowDefaultLoading = builder.mShowDefaultLoading;
  }

  public boolean isGoToMargetAppNotInstall() {
    return mGoToMarketAppNotInstall;
  }

  public boolean isGoToMargetAppVersionNotSupport() {
    return mGoToMarketAppVersionNotSupport;
  }

  public boolean isSetNewTaskFlag() {
    return mSetNewTaskFlag;
  }

  public boolean isSetClearTaskFlag() {
    return mSetClearTaskFlag;
  }

  public boolean isShowDefaultLoading() {
    return mShowDefaultLoading;
  }

  public static class Builder {
    private boolean mGoToMarketAppNotInstall;
    private boolean mGoToMarketAppVersionNotSupport;
    private boolean mSetNewTaskFlag;
    private boolean mSetClearTaskFlag;
    private boolean mShowDefaultLoading;

    public Builder setGoToMargetAppNotInstall(boolean value) {
      mGoToMarketAppNotInstall = value;
      return this;
    }

    public Builder setGoToMargetAppVersionNotSupport(boolean value) {
      mGoToMarketAppVersionNotSupport = value;
      return this;
    }

    public Builder setSetNewTaskFlag(boolean value) {
      mSetNewTaskFlag = value;
      return this;
    }

    public Builder setSetClearTaskFlag(boolean value) {
      mSetClearTaskFlag = value;
      return this;
    }

    public Builder setShowDefaultLoading(boolean value) {
      mShowDefaultLoading = value;
      return this;
    }

    public OpenSdkConfig build() {
      return new OpenSdkConfig(this);
    }
  }
}
