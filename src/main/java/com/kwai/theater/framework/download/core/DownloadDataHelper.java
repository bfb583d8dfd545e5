package com.kwai.theater.framework.download.core;

import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad of each finished app download, by the download's id, kept until its install is reported,
 * so the install can still be told to the ad that the app came from.
 */
public class DownloadDataHelper {
    private static final DownloadDataHelper INSTANCE = new DownloadDataHelper();

    private final Map<String, AdTemplate> mTemplates = new ConcurrentHashMap<>();

    public static DownloadDataHelper getInstance() {
        return INSTANCE;
    }

    public void saveAdTemplate(String downloadId, AdTemplate adTemplate) {
        if (downloadId != null && adTemplate != null) {
            mTemplates.put(downloadId, adTemplate);
        }
    }

    public AdTemplate getAdTemplate(String downloadId) {
        return downloadId == null ? null : mTemplates.get(downloadId);
    }

    public void removeAdTemplate(String downloadId) {
        if (downloadId != null) {
            mTemplates.remove(downloadId);
        }
    }
}
