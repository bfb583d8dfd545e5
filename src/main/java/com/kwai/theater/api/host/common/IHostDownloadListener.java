package com.kwai.theater.api.host.common;

import java.io.File;

/**
 * Implemented in KRNDownloadBehavior.
 */
public interface IHostDownloadListener {
    void onDownloadCanceled(int i10);

    void onDownloadCompleted(int i10, File file);

    void onDownloadError(int i10, Throwable th);

    void onDownloadLowStorage(int i10);

    void onDownloadPaused(int i10, long j4, long j5);

    void onDownloadPending(int i10, long j4, long j5);

    void onDownloadProgress(int i10, long j4, long j5);

    void onDownloadResumed(int i10, long j4, long j5);

    void onDownloadStart(int i10);
}
