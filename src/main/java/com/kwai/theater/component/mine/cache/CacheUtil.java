/*
 * Measures and clears the app's cache: the internal cache directory, plus the external one only
 * while external storage is mounted. getTotalCacheSize adds up file lengths with the recursive
 * getFolderSize and turns the byte count into a one-decimal megabyte string with getFormatSize.
 * clearAllCache walks the same directories with deleteDir, which deletes children before their
 * parent.
 */
package com.kwai.theater.component.mine.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtil {
    public static final String ZERO_CACHE_SIZE = "0MB";

    /**
     * The cache directories themselves are passed to deleteDir, so each directory is removed along
     * with its contents.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; the first child that
     * fails stops the walk and returns false, leaving the remaining entries in place; a null dir
     * returns false.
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
        if (dir != null) {
            return dir.delete();
        }
        return false;
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a plain file or an unreadable path; the length access then
            // throws, the catch logs it, and whatever was summed so far (0 here) is returned.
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
        if (size == 0) {
            return ZERO_CACHE_SIZE;
        }
        // Truncating division, no rounding: 1,572,864 bytes gives 1536 KB, megaByte 1, remainder
        // 512/100 = 5, so the result is "1.5MB".
        long kiloByte = size / 1024;

        int megaByte = (int) (kiloByte / 1024);
        // One digit only: the remaining KB divided by 100 gives 0 to 10, and 10 (1000 KB or more
        // over a whole MB) is shown as ".9".
        int remainder = Math.min(9, (int) (kiloByte % 1024/100));

        // Anything under 100 KB shows as "0MB" rather than "0.0MB".
        if (megaByte == 0 && remainder == 0) {
            return ZERO_CACHE_SIZE;
        }

        return megaByte +
                "."
                + remainder+
                "MB";
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }
}
