package com.kwad.library.solder.lib;

import java.io.File;
import java.io.IOException;

/**
 * The loader of native libraries that ship as downloads (so plug-ins). The app sets it up at start
 * (InitManager.initSOLoader) with its delegate: how a library file is downloaded, how often a
 * download is retried, whether a download resumes, and what to do when one fails for good.
 */
public final class SoPluginLoader {
    /** How the app downloads a so plug-in. */
    public interface DownloadDelegate {
        void downloadPlugin(String url, File file) throws IOException;

        int getMaxRetryCount();

        boolean enableBreakpointContinuation();

        void downloadFail(String libName, Throwable ex);
    }

    private static volatile DownloadDelegate sDownloadDelegate;

    private SoPluginLoader() {
    }

    public static void init(DownloadDelegate delegate) {
        sDownloadDelegate = delegate;
    }
}
