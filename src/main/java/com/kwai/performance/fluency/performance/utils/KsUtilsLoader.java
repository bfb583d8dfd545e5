/*
 * Loads the native library "ksutils" through SafelyLibraryLoader and keeps the result in a static
 * flag.
 */
package com.kwai.performance.fluency.performance.utils;

import android.util.Log;

import com.velbeno.utility.SafelyLibraryLoader;

public final class KsUtilsLoader {
    public static final KsUtilsLoader instance = new KsUtilsLoader();

    public static boolean loaded = false;

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void loadKsUtils() {
        if (this.isLoaded()) {
            return;
        }
        try {
            // The flag takes the loader's return value, so a false result lets a later call try
            // again; a thrown error is only logged.
            this.loaded = SafelyLibraryLoader.loadLibrary("ksutils");
        } catch (Throwable e) {
            Log.d("AJJJOS", Log.getStackTraceString(e));
        }
    }
}
