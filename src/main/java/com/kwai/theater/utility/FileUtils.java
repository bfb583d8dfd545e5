package com.kwai.theater.utility;

import android.text.TextUtils;

import java.io.File;

/** File helpers: deleting a file or a folder with all it holds, a file name's extension. */
public class FileUtils {

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void delete(File fileOrDir) {
        com.velbeno.utility.io.FileUtils.deleteQuietly(fileOrDir);
    }

    /** The extension of a file name or path, without the dot; empty when it has none. */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > separator ? fileName.substring(dot + 1) : "";
    }
}
