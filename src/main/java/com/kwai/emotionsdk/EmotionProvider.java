package com.kwai.emotionsdk;

import com.kwai.emotionsdk.api.ResourceDownloader;

/**
 * Supplies the downloader the SDK uses to fetch resources.
 */
public interface EmotionProvider {
    ResourceDownloader createResourceDownloader();
}
