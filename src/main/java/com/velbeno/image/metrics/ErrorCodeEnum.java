/*
 * Defines result codes paired with text: zero means success, and negative values tell cancellation
 * causes apart, each read back through its getters.
 */
package com.velbeno.image.metrics;

public enum ErrorCodeEnum {
  /**
   * Success carries an empty message rather than null.
   */
  SUCCESS(0, ""),
  CANCELED_BY_USER(-1, "canceled by user"),
  CANCELED_BY_OTHERS(-2, "canceled unexpectedly"),
  CANCELED_WITHOUT_VIEW(-3, "canceled without view")
  ;

  ErrorCodeEnum(final int code, final String desc) {
    mErrorCode = code;
    mErrorMessage = desc;
  }

  public int getErrorCode() {
    return mErrorCode;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  private final int mErrorCode;
  private final String mErrorMessage;
}
