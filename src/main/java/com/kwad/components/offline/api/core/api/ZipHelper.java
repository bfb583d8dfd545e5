/*
 * Zips files, and extracts a zip input stream into a directory path.
 */
package com.kwad.components.offline.api.core.api;

import java.io.File;
import java.io.InputStream;

/**
 * zip library
 */
public interface ZipHelper {
    boolean zip(File file, File file1);

    void zipFile(File file);

    boolean unZip(InputStream zipStream, String unZipDir);
}
