package com.kwai.middleware.azeroth.download;

/** Downloads files for the middleware's businesses. */
public interface IKwaiDownloader {
  /** Starts the download and tells the listener how it goes. */
  KwaiDownloadTask startDownload(KwaiDownloadRequest request, KwaiDownloadListener listener);

  /** The id of the download of this URL that is under way, or 0 when none is. */
  int getTaskId(String url);

  /** Stops the download of that id, if it is still under way. */
  void cancel(int taskId);

  /** A business used the files it downloaded (what it used, in extra). */
  void reportUsage(String bizType, String extra);
}
