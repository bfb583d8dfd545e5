package com.kwai.auth.common;

import androidx.annotation.Nullable;

/**
 * Stand-in for the Kuaishou sign-in SDK (not served by any registry): a granted sign-in, the
 * authorization code that the app exchanges with its passport server.
 */
public class InternalResponse {
  private final String mState;
  private final String mCode;

  public InternalResponse(String state, @Nullable String code) {
    mState = state;
    mCode = code;
  }

  public String getState() {
    return mState;
  }

  @Nullable
  public String getCode() {
    return mCode;
  }
}
