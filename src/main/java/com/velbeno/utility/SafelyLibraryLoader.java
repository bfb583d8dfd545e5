package com.velbeno.utility;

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
}
