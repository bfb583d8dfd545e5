/*
 * Writes streams to paths, copies files and deletes directories. Saving and copying report success
 * as booleans.
 */
package com.kwad.components.offline.api.core.api;

import java.io.File;
import java.io.InputStream;

public interface FileManager {
    boolean saveStream(InputStream inputStream, String targetFilePath);

    boolean copyFile(File sourceFile, File targetFile);

    void delete(File dir);
}
