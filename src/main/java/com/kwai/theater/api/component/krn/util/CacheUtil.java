/*
 * Measures and clears the app's cache directories: the internal cache dir always, and the external
 * one only while external storage is mounted. Sizes are summed by a recursive walk and shown as
 * whole megabytes with one truncated tenth digit.
 */
package com.kwai.theater.api.component.krn.util;

import android.content.Context;
import android.os.Environment;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;

public class CacheUtil {
  public static final String ZERO_CACHE_SIZE = "0MB";

  public static void clearAllCache(Context context) {
    if (PatchProxy.applyVoidOneRefs(context, null, CacheUtil.class, "4")) {
      return;
    }
    // Removes the cache directory itself as well as its contents; the boolean deleteDir returns is
    // ignored here.
    deleteDir(context.getCacheDir());
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      deleteDir(context.getExternalCacheDir());
    }
  }

  public static String getTotalCacheSize(Context context) throws Exception {
    Object result = PatchProxy.applyOneRefs(context, null, CacheUtil.class, "1");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    long cacheSize = getFolderSize(context.getCacheDir());
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      cacheSize += getFolderSize(context.getExternalCacheDir());
    }
    return getFormatSize(cacheSize);
  }

  /**
   * Depth-first: children are deleted before their parent, and the first failure stops the walk
   * with false, leaving later siblings and the parent in place. A plain file is deleted directly;
   * null gives false.
   */
  private static boolean deleteDir(File dir) {
    Object result = PatchProxy.applyOneRefs(dir, null, CacheUtil.class, "5");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    if (dir != null && dir.isDirectory()) {
      String[] children = dir.list();
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          boolean success = deleteDir(new File(dir, children[i]));
          if (!success) {
            return false;
          }
        }
      }
    }
    return dir != null && dir.delete();
  }

  public static long getFolderSize(File file) throws Exception {
    Object result = PatchProxy.applyOneRefs(file, null, CacheUtil.class, "2");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }
    // Any exception, including a null listing, is printed, and the total counted so far is
    // returned, so an unreadable folder adds 0.
    long size = 0;
    try {
      File[] fileList = file.listFiles();
      for (int i = 0; i < fileList.length; i++) {
        if (fileList[i].isDirectory()) {
          size = size + getFolderSize(fileList[i]);
        } else {
          size = size + fileList[i].length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  public static String getFormatSize(long size) {
    Object result = PatchProxy.applyLong(CacheUtil.class, "3", null, size);
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (0 == size) {
      return ZERO_CACHE_SIZE;
    }
    // Both divisions truncate: 1,572,864 bytes is 1536 KB, so megaByte is 1 and decimal is 512 /
    // 100 = 5, giving "1.5MB". The cap of 9 keeps 1000 to 1023 KB from giving 10, and any total
    // under 100 KB shows as "0MB".
    long kiloByte = size / 1024;
    int megaByte = (int) (kiloByte / 1024);
    int decimal = Math.min(9, (int) (kiloByte % 1024) / 100);
    if (megaByte == 0 && decimal == 0) {
      return ZERO_CACHE_SIZE;
    }
    return megaByte + "." + decimal + "MB";
  }
}
