package com.kuaishou.krn.network.download;

import java.io.File;

/** Told how one download of KrnDownloadBehavior.executeDownload goes. */
public interface KrnDownloadListener {
    void start();

    void progress(long totalBytes, long downloadBytes);

    void completed(File file);

    void error(Throwable error);

    void canceled();
}
