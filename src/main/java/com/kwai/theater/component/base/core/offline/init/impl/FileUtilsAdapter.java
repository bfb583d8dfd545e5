/*
 * Exposes the FileUtils static helpers as a FileManager instance, passing every argument and
 * boolean result straight through, so behaviour on missing files or failed writes is whatever
 * FileUtils does.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import com.kwad.components.offline.api.core.api.FileManager;
import com.kwai.theater.utility.FileUtils;

import java.io.File;
import java.io.InputStream;

public class FileUtilsAdapter implements FileManager {
    @Override
    public void delete(File fileOrDir) {
        FileUtils.delete(fileOrDir);
    }

    @Override
    public boolean saveStream(InputStream is, String path) {
        return FileUtils.saveStream(is, path);
    }

    @Override
    public boolean copyFile(File sourceFile, File copyFile) {
        return FileUtils.copyFile(sourceFile, copyFile);
    }
}
