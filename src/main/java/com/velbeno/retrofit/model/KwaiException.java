package com.velbeno.retrofit.model;

import androidx.annotation.NonNull;

/**
 * An answer of the app's API whose result is not success: it carries the whole answer, its result
 * code and message.
 */
public class KwaiException extends Exception {

  private static final long serialVersionUID = 1L;

  @NonNull
  public final transient Response<?> mResponse;
  public final int mErrorCode;
  public final String mErrorMessage;

  public KwaiException(@NonNull Response<?> response) {
    super(response.errorMessage());
    mResponse = response;
    mErrorCode = response.errorCode();
    mErrorMessage = response.errorMessage();
  }
}
