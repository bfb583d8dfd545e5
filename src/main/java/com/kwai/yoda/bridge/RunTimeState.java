package com.kwai.yoda.bridge;

/**
 * What a web view's open page has set while it runs, as opposed to what it was launched with: the
 * status bar position it asked for and the business it belongs to.
 */
public class RunTimeState {

  private String mStatusBarPosition;
  private String mBizId;

  public String getStatusBarPosition() {
    return mStatusBarPosition;
  }

  public void setStatusBarPosition(String statusBarPosition) {
    mStatusBarPosition = statusBarPosition;
  }

  public void setBizId(String bizId) {
    mBizId = bizId;
  }
}
