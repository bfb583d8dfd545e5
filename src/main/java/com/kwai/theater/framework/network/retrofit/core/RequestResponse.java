/*
 * Holds a decoded body with its result code, error message and llsid; the raw HTTP response is
 * attached later by the call wrapper.
 */
package com.kwai.theater.framework.network.retrofit.core;

import com.kwai.robust.PatchProxy;

import okhttp3.Response;

public class RequestResponse<T> {
  private T mBody;
  private int mResultCode;
  private String mErrorMessage;
  private long mLlsid;
  /**
   * Null until the call wrapper sets it, and stays null for bodies fetched through an unwrapped
   * Call.
   */
  private Response mRawResponse;

  public RequestResponse(T data, int resultCode, String errorMessage, long llsid) {
    if (PatchProxy.isSupport(RequestResponse.class) && PatchProxy.applyVoidFourRefs(data, Integer.valueOf(resultCode), errorMessage, Long.valueOf(llsid), this, RequestResponse.class, "1")) {
      return;
    }
    mBody = data;
    mResultCode = resultCode;
    mErrorMessage = errorMessage;
    mLlsid = llsid;
  }

  public T getBody() {
    return mBody;
  }

  public int getResultCode() {
    return mResultCode;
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

  public void setRawResponse(Response rawResponse) {
    mRawResponse = rawResponse;
  }
}
