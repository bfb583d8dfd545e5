package com.kwai.middleware.azeroth.download;

/** Downloads files for the middleware's businesses. */
public interface IKwaiDownloader {
  /** Starts the download and tells the listener how it goes. */
  KwaiDownloadTask startDownload(KwaiDownloadRequest request, KwaiDownloadListener listener);

  /** A business used the files it downloaded (what it used, in extra). */
  void reportUsage(String bizType, String extra);
}
