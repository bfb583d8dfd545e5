package com.kwai.sdk.switchconfig.loggerII;

import java.io.File;
import java.util.Comparator;

/**
 * Orders log files by their last change: the newest first when descending, the oldest first
 * otherwise.
 */
public class FileTimeComparator implements Comparator<File> {
    private final boolean mDescending;

    public FileTimeComparator(boolean descending) {
        mDescending = descending;
    }

    @Override
    public int compare(File a, File b) {
        int order = Long.compare(a.lastModified(), b.lastModified());
        return mDescending ? -order : order;
    }
}
