/*
 * Measures and clears the app's cache folders. getTotalCacheSize sums the internal cache folder,
 * plus the external one when external storage is mounted, then formats the byte count as
 * megabytes. clearAllCache deletes the same two folders. Both size and deletion walk the directory
 * trees depth-first.
 */
package com.kwai.theater.component.mine.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtil {
    public static final String ZERO_CACHE_SIZE = "0MB";

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Sums file lengths recursively; directory entries add nothing themselves. If listing fails,
     * for example because listFiles returns null for a plain file or an unreadable folder, the
     * exception is caught and the total gathered so far is returned. A plain file passed in
     * therefore counts as 0.
     */
    public static long getFolderSize(File file) throws Exception {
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
        // Zero bytes returns "0MB" at once, before any division.
        if (size == 0) {
            return ZERO_CACHE_SIZE;
        }
        // The value is truncated, not rounded, to one decimal of MB by taking hundreds of KB. For
        // example, 1,572,864 bytes gives 1536 KB, which is 1 MB plus 512 KB, shown as "1.5MB".
        // Anything under 100 KB shows as "0MB". KB remainders of 1000 to 1023 give a digit of 9,
        // such as "1.9MB".
        long kiloByte = size / 1024;
        int megaByte = (int) (kiloByte / 1024);
        int kiloByteInt = Math.min(9, (int) (kiloByte % 1024) / 100);
        if (megaByte == 0 && kiloByteInt == 0) {
            return ZERO_CACHE_SIZE;
        } else {
            return megaByte + "." + kiloByteInt + "MB";
        }
    }

    public static void clearAllCache(Context context) {
        // The result of deleteDir is ignored, so a partial deletion is not reported. The cache
        // folder itself is deleted along with its contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory, and only then
     * deletes the folder itself. It stops at the first child that cannot be deleted and returns
     * false, leaving the remaining children and the parent in place. A null dir returns false.
     */
    private static boolean deleteDir(File dir) {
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
}
