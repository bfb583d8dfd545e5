package com.kwai.theater.framework.download.core.download.helper;

import com.kwai.theater.framework.core.api.KsAppDownloadListener;

/**
 * A download listener of the plug-in's own views: ApkDownloadHelper tells it of a download's start
 * directly, where an outside {@link KsAppDownloadListener} is called guarded.
 */
public interface AppDownloadListener extends KsAppDownloadListener {
}
