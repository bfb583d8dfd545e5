package com.kwai.middleware.azeroth.download;

import androidx.annotation.Nullable;

/**
 * What a download tells its caller: it started, and then exactly one of: it completed, it failed
 * (with why), it was cancelled.
 */
public interface KwaiDownloadListener {
  void onStart(KwaiDownloadTask task);

  void onComplete(KwaiDownloadTask task);

  void onFail(KwaiDownloadTask task, @Nullable Throwable error);

  void onCancel(KwaiDownloadTask task);
}
