/*
 * Pair of callbacks carrying a template load's timings on success, or its scene on failure.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.listener;

public interface AdTkLoadListener {
    void onTkLoadSuccess(String templateId, long tkFileLoadTime, long tkReaderInitTime, long tkReaderRenderTime);
    void onTkLoadFailed(String templateId, String tkReaderScene);
}
