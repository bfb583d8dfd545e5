package com.kwai.video.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the setup of the native media cache engine (the video download cache of the
 * player, a native library that no served package provides). The engine here is the plain Java
 * stand-in player of com.kwai.video.wayne, which loads no native library: init hands no library
 * to the so-loader, so a caller that counts the engine as ready only once a library is loaded
 * keeps its platform player. init makes the cache root under the app's cache dir.
 */
public final class AwesomeCacheInitConfig {

    /** Loads one native library of the engine by name. */
    public interface SoLoader {
        void loadLibrary(String libName);
    }

    /** The native libraries of the engine: none for the Java stand-in. */
    private static final String[] LIBRARIES = new String[0];

    private static volatile SoLoader sSoLoader;
    private static volatile String sExtraDirName = "";
    private static volatile File sRootDir;

    private AwesomeCacheInitConfig() {
    }

    public static void setSoLoader(SoLoader soLoader) {
        sSoLoader = soLoader;
    }

    public static void init(Context context) {
        SoLoader loader = sSoLoader;
        if (loader != null) {
            for (String lib : LIBRARIES) {
                loader.loadLibrary(lib);
            }
        }
        sRootDir = new File(context.getCacheDir(), "hodor");
    }

    /** A sub folder of the cache root for this process, so that processes keep apart caches. */
    public static void setHodorRootPathExtraDirName(String dirName) {
        sExtraDirName = dirName == null ? "" : dirName;
    }

    /** The cache folder: the root set up by init, and the process's sub folder in it. */
    public static File getCacheDir() {
        File root = sRootDir;
        if (root == null) {
            return null;
        }
        return sExtraDirName.isEmpty() ? root : new File(root, sExtraDirName.replace(':', '_'));
    }
}
