/*
 * Blocking download into a given file, annotated to run on a worker thread.
 */
package com.kwad.components.offline.api.core.api;

import androidx.annotation.WorkerThread;

import java.io.File;

public interface SyncDownloader {
    @WorkerThread
    boolean downloadSync(File file, String str, boolean isTempFile);
}
