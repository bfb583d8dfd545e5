/*
 * Integer download states for a book, declared on the interface and again on Companion with equal
 * values, so either path reads the same number.
 */
package com.kuaishou.novel.read.cache.model;

import org.jetbrains.annotations.NotNull;

public interface BookDownloadStatus {
    @NotNull
    Companion Companion = BookDownloadStatus.Companion.$$INSTANCE;

    int NOT_DOWNLOAD = 0;

    int DOWNLOADING = 1;

    int DOWNLOADED = 2;

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        public static final int NOT_DOWNLOAD = 0;

        public static final int DOWNLOADING = 1;

        public static final int DOWNLOADED = 2;

        private Companion() {
        }
    }
}
