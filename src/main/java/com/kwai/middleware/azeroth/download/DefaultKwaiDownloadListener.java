package com.kwai.middleware.azeroth.download;

import androidx.annotation.Nullable;

/** A download listener that a caller extends with only the outcomes it handles. */
public abstract class DefaultKwaiDownloadListener implements KwaiDownloadListener {
  @Override
  public void onStart(KwaiDownloadTask task) {
  }

  @Override
  public void onComplete(KwaiDownloadTask task) {
  }

  @Override
  public void onFail(KwaiDownloadTask task, @Nullable Throwable error) {
  }

  @Override
  public void onCancel(KwaiDownloadTask task) {
  }
}
