/*
 * Callback that receives a loading flag; the annotation expects calls on the main thread.
 */
package com.kwai.theater.component.mine.subTab.listener;

import androidx.annotation.MainThread;

public interface OnLoadingStateListener {
  @MainThread
  void onLoadingStateChanged(boolean isLoading);
}
