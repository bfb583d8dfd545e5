package com.kwai.auth;

import androidx.annotation.NonNull;

import com.kwai.auth.common.InternalResponse;

/**
 * Stand-in for the Kuaishou sign-in SDK (not served by any registry): the answer to one
 * {@link KwaiAuthAPI#sendRequest} call.
 */
public interface ILoginListener {
  void onSuccess(@NonNull InternalResponse response);

  void onFailed(String state, int errorCode, String errorMessage);

  void onCancel();
}
