/*
 * Handle returned by ResourceDownloader.startDownload so the caller can stop that download.
 */
package com.kwai.kop.services;

public interface Cancellable {
  void cancel();
}
