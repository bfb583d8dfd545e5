package com.kwai.theater.api.loader;

import android.content.Context;

import java.io.File;

/**
 * The external (downloaded) plug-in package, kept in the app's files folder. Reverting deletes it,
 * so that the next load takes the built-in plug-in.
 */
public class ExternalPackage {
    private static final String DIR_NAME = "ks_dynamic";

    public static File getDir(Context context) {
        return new File(context.getFilesDir(), DIR_NAME);
    }

    public static void revertDynamic(Context context) {
        delete(getDir(context));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
