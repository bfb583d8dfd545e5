package com.kwai.middleware.skywalker.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives into folders.
 */
public final class CompressUtils {

  private CompressUtils() {
  }

  /** Unpacks the archive into the folder; false when it cannot be read or written. */
  public static boolean unzipFolder(String zipFilePath, String outFolderPath) {
    return unzip(zipFilePath, outFolderPath, false);
  }

  /**
   * Unpacks the archive into the folder like {@link #unzipFolder}, and fails on an entry whose
   * path would lead out of the folder ("../").
   */
  public static boolean unzipFolderSafe(String zipFilePath, String outFolderPath) {
    return unzip(zipFilePath, outFolderPath, true);
  }

  private static boolean unzip(String zipFilePath, String outFolderPath, boolean safe) {
    File outFolder = new File(outFolderPath);
    try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
      String folderPath = outFolder.getCanonicalPath() + File.separator;
      ZipEntry entry;
      while ((entry = zip.getNextEntry()) != null) {
        File target = new File(outFolder, entry.getName());
        if (safe && !target.getCanonicalPath().startsWith(folderPath)) {
          return false;
        }
        if (entry.isDirectory()) {
          if (!target.isDirectory() && !target.mkdirs()) {
            return false;
          }
          continue;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
          return false;
        }
        write(zip, target);
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private static void write(InputStream in, File target) throws IOException {
    try (OutputStream out = new FileOutputStream(target)) {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
  }
}
