/*
 * Installs a file at a target path and must run off the main thread.
 */
package com.kwad.components.offline.api.core.api;

import androidx.annotation.WorkerThread;

import java.io.File;

public interface FileInstaller {
    @WorkerThread
    boolean install(File file, String targetPath, boolean moveFile);
}
