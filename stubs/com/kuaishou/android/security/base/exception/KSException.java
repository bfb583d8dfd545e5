package com.kuaishou.android.security.base.exception;

/** Stand-in for the device security SDK's error: its error code. */
public class KSException extends Exception {

  private static final long serialVersionUID = 1L;

  private final int mErrorCode;

  public KSException(int errorCode, String message) {
    super(message);
    mErrorCode = errorCode;
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
