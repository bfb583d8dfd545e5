package soloader;

import android.content.Context;

/**
 * Stand-in for the native library loader that the video cache engine is handed (no registry
 * serves the original): loads the app's library of that name through the system loader; a
 * library the app lacks fails with the loader's error.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
