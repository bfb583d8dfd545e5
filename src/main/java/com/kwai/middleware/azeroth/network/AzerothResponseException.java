package com.kwai.middleware.azeroth.network;

/**
 * A request that reached the server and came back refused: the server's own result code and
 * message, which callers hand on to their listeners as they are.
 */
public class AzerothResponseException extends Exception {
  public final int mErrorCode;
  public final String mErrorMessage;

  public AzerothResponseException(int errorCode, String errorMessage) {
    super("result " + errorCode + ": " + errorMessage);
    mErrorCode = errorCode;
    mErrorMessage = errorMessage;
  }
}
