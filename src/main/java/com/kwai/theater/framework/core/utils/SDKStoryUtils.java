package com.kwai.theater.framework.core.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the request cookie cache and the downloads, under the app's
 * private files folder.
 */
public class SDKStoryUtils {
    private static final String ROOT_DIR = "ksadsdk";

    private static File getRootDir(Context context) {
        return new File(context.getFilesDir(), ROOT_DIR);
    }

    /** The file that the request cookie string is kept in. */
    public static String getCookieCacheDir(Context context) {
        return new File(getRootDir(context), "cookie/cookie_cache").getPath();
    }

    /** The folder that downloaded files go to; made when missing. */
    public static File getDownLoadDirectory(Context context) {
        File dir = new File(getRootDir(context), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
