package com.velbeno.retrofit.model;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

/**
 * One answer of the app's API: the body parsed to the type the service asks for, the body's raw
 * JSON, the server's result code (1 for success) and error message, and the HTTP response.
 */
public class Response<T> {

  private final T mBody;
  @Nullable
  private final JsonElement mRawBody;
  private final int mErrorCode;
  @Nullable
  private final String mErrorMessage;
  @Nullable
  private final okhttp3.Response mRawResponse;

  public Response(T body, @Nullable JsonElement rawBody, int errorCode,
      @Nullable String errorMessage, @Nullable okhttp3.Response rawResponse) {
    mBody = body;
    mRawBody = rawBody;
    mErrorCode = errorCode;
    mErrorMessage = errorMessage;
    mRawResponse = rawResponse;
  }

  public T body() {
    return mBody;
  }

  @Nullable
  public JsonElement getRawBody() {
    return mRawBody;
  }

  public int errorCode() {
    return mErrorCode;
  }

  @Nullable
  public String errorMessage() {
    return mErrorMessage;
  }

  @Nullable
  public okhttp3.Response raw() {
    return mRawResponse;
  }
}
