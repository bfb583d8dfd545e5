package com.kwai.theater.framework.download.core.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download and install status of each download id (the MD5 of the download URL) as the ad
 * download helpers read it: 0 while nothing is known, 8 while the APK installs, 9 when its
 * install failed.
 */
public class DownloadStatusManager {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_INSTALLING = 8;
    public static final int STATUS_INSTALL_FAILED = 9;

    private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();

    private final Map<String, Integer> mStatus = new ConcurrentHashMap<>();

    public static DownloadStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(String downloadId) {
        Integer status = downloadId == null ? null : mStatus.get(downloadId);
        return status == null ? STATUS_UNKNOWN : status;
    }

    public void onInstallApkStart(String downloadId) {
        mStatus.put(downloadId, STATUS_INSTALLING);
    }

    public void onApkInstallFailed(String downloadId, Throwable throwable) {
        mStatus.put(downloadId, STATUS_INSTALL_FAILED);
    }
}
