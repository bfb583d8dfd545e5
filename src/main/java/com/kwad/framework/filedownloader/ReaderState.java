package com.kwad.framework.filedownloader;

import android.content.Context;

import com.kwad.framework.filedownloader.services.FileDownloadConfig;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The plug-in's setup of its file downloader, the served {@code com.liulishuo.filedownloader}
 * library: holds the application context and the config that the downloads use.
 */
public final class ReaderState {
    private ReaderState() {
    }

    public static void init(Context context, FileDownloadConfig.Builder builder) {
        FileDownloader.init(context, builder.toInitCustomMaker());
    }
}
