package com.kwai.sdk.switchconfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SwitchCompressUtils {
    private SwitchCompressUtils() {
    }

    /**
     * Zips the file at sourcePath, under its own name, into a new archive at zipPath.
     */
    public static void compressFile(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        try (InputStream in = new FileInputStream(source);
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.closeEntry();
        }
    }
}
