package com.kwai.middleware.azeroth.download;

import java.io.File;

/** One download under way: its request, the file it writes, and how long it took (ms) once done. */
public class KwaiDownloadTask {
  public final KwaiDownloadRequest request;
  public final File targetFile;
  public long costTime;
  volatile boolean cancelled;

  KwaiDownloadTask(KwaiDownloadRequest request) {
    this.request = request;
    this.targetFile = new File(request.targetFolder, request.targetFileName);
  }

  public long getCostTime() {
    return costTime;
  }

  /** Stops the download; its listener hears onCancel. */
  public void cancel() {
    cancelled = true;
  }
}
