package com.kwad.framework.filedownloader.download;

import com.kwad.framework.filedownloader.services.FileDownloadConfig;
import com.liulishuo.filedownloader.database.FileDownloadDatabase;
import com.liulishuo.filedownloader.download.CustomComponentHolder;

/**
 * The file downloader's components once set up: the database of download records and a config
 * replaced while the app runs (the next connections use it). The served library holds both.
 */
public class BitcodeUpdater {
    private static final BitcodeUpdater INSTANCE = new BitcodeUpdater();

    public static BitcodeUpdater getImpl() {
        return INSTANCE;
    }

    public FileDownloadDatabase getDatabase() {
        return CustomComponentHolder.getImpl().getDatabaseInstance();
    }

    public void updateConfig(FileDownloadConfig.Builder builder) {
        CustomComponentHolder.getImpl().setInitCustomMaker(builder.toInitCustomMaker());
    }
}
