/*
 * Starts a download described by DownloadParams2, reports progress through DownloadCallback, and
 * returns a Cancellable handle.
 */
package com.kwai.kop.services;

import org.jetbrains.annotations.NotNull;

public interface ResourceDownloader {
  @NotNull
  Cancellable startDownload(@NotNull DownloadParams2 downloadParams, @NotNull DownloadCallback downloadCallback);
}
