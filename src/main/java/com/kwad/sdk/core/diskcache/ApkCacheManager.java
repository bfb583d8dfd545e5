package com.kwad.sdk.core.diskcache;

import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SDKStoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded APKs in the download directory: after each finished download the oldest go
 * until at most {@link #MAX_APK_COUNT} are left and they take at most {@link #MAX_CACHE_BYTES}.
 */
public class ApkCacheManager {
    static final int MAX_APK_COUNT = 5;
    static final long MAX_CACHE_BYTES = 400L * 1024 * 1024;

    private static final ApkCacheManager INSTANCE = new ApkCacheManager();

    public static ApkCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void trimCache() {
        if (ServiceProvider.getContext() == null) {
            return;
        }
        File[] files = SDKStoryUtils.getDownLoadDirectory(ServiceProvider.getContext()).listFiles();
        if (files == null) {
            return;
        }
        List<File> apks = new ArrayList<>();
        long total = 0;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".apk")) {
                apks.add(file);
                total += file.length();
            }
        }
        // Newest first: the files at the end go first.
        Collections.sort(apks, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = apks.size() - 1; i > 0 && (i >= MAX_APK_COUNT || total > MAX_CACHE_BYTES); i--) {
            File apk = apks.get(i);
            long length = apk.length();
            if (apk.delete()) {
                total -= length;
            }
        }
    }
}
