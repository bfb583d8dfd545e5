/*
 * Checked exception exposing a numeric code and message as public fields; getMessage is not
 * overridden, so read errorMessage directly.
 */
package com.kwai.theater.framework.network.retrofit.consumer;

import com.kwai.robust.PatchProxy;

public class RequestException extends Exception {
  private static final long serialVersionUID = -8922140733273703771L;
  public int errorCode;
  public String errorMessage;

  public RequestException(int errorCode, String errorMessage) {
    if (PatchProxy.applyVoidIntObject(RequestException.class, "1", this, errorCode, errorMessage)) {
      return;
    }
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }
}
