/*
 * IOException carrying the result code and message of a response wrapper, so a non-success result
 * can travel down an RxJava error path.
 */
package com.kwai.theater.framework.network.retrofit.consumer;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import java.io.IOException;

public class KwaiException extends IOException {
  private static final long serialVersionUID = -8714609986638043298L;
  /**
   * Transient, so the wrapper is dropped if the exception is serialized; code and message survive.
   */
  public transient RequestResponse<?> mRequestResponse;
  public int mCode;
  public String mMessage;

  public KwaiException(RequestResponse<?> requestResponse) {
    if (PatchProxy.applyVoidOneRefs(requestResponse, this, KwaiException.class, "1")) {
      return;
    }
    mRequestResponse = requestResponse;
    mCode = requestResponse.getResultCode();
    mMessage = requestResponse.getErrorMessage();
  }

  public int getErrorCode() {
    return mCode;
  }

  /**
   * Returns the server's error message, since no message is passed to the superclass constructor.
   */
  public String getMessage() {
    return mMessage;
  }
}
