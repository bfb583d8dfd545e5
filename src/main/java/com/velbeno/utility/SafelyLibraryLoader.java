package com.velbeno.utility;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library without letting a missing or broken one take the app down.
 */
public class SafelyLibraryLoader {

    /** True when the library loaded; a failure is logged and answered false. */
    public static boolean loadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Throwable e) {
            Log.e("SafelyLibraryLoader", "load " + libraryName + " failed", e);
            return false;
        }
    }

    /**
     * As {@link #loadLibrary(String)}; when the system can't find the library, it is loaded from
     * the app's native library folder. The version names the app build in the failure's log.
     */
    public static boolean loadLibrary(String libraryName, Context context, String version) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Throwable e) {
            File file = context == null ? null
                    : new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(libraryName));
            if (file != null && file.exists()) {
                try {
                    System.load(file.getAbsolutePath());
                    return true;
                } catch (Throwable ignored) {
                    // logged below with the first failure
                }
            }
            Log.e("SafelyLibraryLoader", "load " + libraryName + " (" + version + ") failed", e);
            return false;
        }
    }
}
