/*
 * Receives a download's events: start, success with the downloaded file, error with its cause, and
 * completion.
 */
package com.kwai.kop.services;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface DownloadCallback {
  void onComplete();

  void onSuccess(@NotNull File file);

  void onError(@NotNull Throwable e);
  void onStart();
}
