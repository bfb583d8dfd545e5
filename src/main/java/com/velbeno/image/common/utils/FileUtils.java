/*
 * Extension checks for jpg, jpeg, webp, png and mp4 names delegate to TextUtils.matchFileType, and
 * the new-file helpers build timestamped paths under a root directory. Both newJpgFile and
 * newPngFile go through newFile, which picks a name not yet present on disk but creates nothing.
 * Each method first offers its call to PatchProxy and uses the proxy's value when it returns one.
 */
package com.velbeno.image.common.utils;

import android.text.format.DateFormat;

import com.velbeno.utility.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.util.Calendar;

public class FileUtils {

    public static boolean isJpgFile(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A null File yields false rather than reaching the name check.
        return file != null && isJpgFile(file.getName());
    }

    public static boolean isJpgFile(String uri) {
        Object result = PatchProxy.applyOneRefs(uri, null, FileUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return TextUtils.matchFileType(uri, "jpg", "jpeg");
    }

    public static boolean isWebpFile(String uri) {
        Object result = PatchProxy.applyOneRefs(uri, null, FileUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return TextUtils.matchFileType(uri, "webp");
    }

    public static File newJpgFile(File root) {
        Object result = PatchProxy.applyOneRefs(root, null, FileUtils.class, "4");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        return newFile(root, ".jpg");
    }

    public static boolean isMp4File(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, FileUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Unlike isJpgFile(File), file must not be null because getName is called on it directly.
        return TextUtils.matchFileType(file.getName(), "mp4");
    }

    public static boolean isPngFile(String uri) {
        Object result = PatchProxy.applyOneRefs(uri, null, FileUtils.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return TextUtils.matchFileType(uri, "png");
    }

    public static File newPngFile(File root) {
        Object result = PatchProxy.applyOneRefs(root, null, FileUtils.class, "7");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        return newFile(root, ".png");
    }

    private static File newFile(File root, String fileExt) {
        Object result = PatchProxy.applyTwoRefs(root, fileExt, null, FileUtils.class, "8");
        if (result != PatchProxyResult.class) {
            return (File) result;
        }
        // The pattern gives year, month, day, an underscore, then the hour as kk (1 to 24),
        // minutes and seconds, so names only differ per second.
        String timeString = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance()).toString();
        File tempFile = new File(root, timeString + fileExt);
        if (tempFile.exists()) {
            // On a clash, suffixes 1 through 99 are tried, giving names like <time>1.jpg; if all
            // exist, the returned path is the existing <time>99 file.
            for (int i = 1; i < 100; i++) {
                tempFile = new File(root, timeString + i + fileExt);
                if (!tempFile.exists()) {
                    return tempFile;
                }
            }
        }
        // Because nothing is created, two calls in the same second return the same path unless the
        // caller creates the first file.
        return tempFile;
    }
}
