/*
 * Callback interface with a success method and an error method, both annotated to run on the main
 * thread.
 */
package com.kwai.theater.component.base.favorite;

import androidx.annotation.MainThread;

public interface FavoriteRequestListener {
  @MainThread
  void onSuccess();

  @MainThread
  void onError(int errorCode, String errorMsg);
}
