package com.kwai.theater.framework.core.imageloader;

import com.kwai.theater.core.log.Logger;

/** Writes the image loads counted since start (see {@link ImagePerfHelper}) to the log. */
public final class ImageLoaderPerfUtil {
    private static final String TAG = "ImageLoaderPerf";

    private ImageLoaderPerfUtil() {
    }

    public static void report() {
        long ended = ImagePerfHelper.sSuccessCount.get() + ImagePerfHelper.sFailCount.get();
        long avgCost = ended == 0 ? 0 : ImagePerfHelper.sTotalCostMs.get() / ended;
        Logger.i(TAG, "images begun " + ImagePerfHelper.sBeginCount.get()
                + ", loaded " + ImagePerfHelper.sSuccessCount.get()
                + ", failed " + ImagePerfHelper.sFailCount.get()
                + ", bytes " + ImagePerfHelper.sTotalBytes.get()
                + ", average ms " + avgCost
                + (ImagePerfHelper.sLastError.isEmpty() ? "" : ", last error " + ImagePerfHelper.sLastError));
    }
}
