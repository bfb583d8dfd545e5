/*
 * Holds a parsed API answer: body, result code, error message and llsid, all fixed at
 * construction. The raw OkHttp Response is the only mutable part, and ResponseCall sets it after a
 * call completes.
 */
package com.kwai.theater.component.network;

import okhttp3.Response;

public class RequestResponse<T> {
  private final T mBody;
  private final int mResultCode;
  private final String mErrorMessage;
  private final long mLlsid;
  private Response mRawResponse;

  public RequestResponse(T body, int resultCode, String errorMessage, long mLlsid) {
    this.mBody = body;
    this.mResultCode = resultCode;
    this.mErrorMessage = errorMessage;
    this.mLlsid = mLlsid;
  }

  public T getBody() {
    return mBody;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }

  public long getLlsid() {
    return mLlsid;
  }

  public Response getRawResponse() {
    return mRawResponse;
  }

  public int getResultCode() {
    return mResultCode;
  }

  public void setRawResponse(Response mRawResponse) {
    this.mRawResponse = mRawResponse;
  }
}
