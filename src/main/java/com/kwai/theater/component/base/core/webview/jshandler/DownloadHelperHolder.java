package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;

/**
 * Where a page's ads keep their download helpers, by creative id (MultiDownloadProgressListenerHandler
 * follows the download of the one the page names): the Kwai ad's helper, or else the union ad's.
 */
public interface DownloadHelperHolder {

    /** The Kwai ad's download helper for this creative, or null. */
    AdDownloadHelper getAdDownloadHelper(long creativeId);

    /** The union ad's download helper for this creative, or null. */
    ApkDownloadHelper getApkDownloadHelper(long creativeId);
}
