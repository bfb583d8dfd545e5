package com.kwai.theater.component.base.core.webview.tachikoma.listener;

/**
 * Hears how an ad's TK card ended loading: the feed ad's card presenters pass their template and
 * scene on to the page that made them (which falls back to its native ad view on failure).
 */
public interface AdTkLoadListener {

    void onTkLoadFailed(String templateId, String tkReaderScene);

    /** The load's start and end times and the render cost, in ms (0 where the card does not tell). */
    void onTkLoadSuccess(String templateId, long loadStartTime, long loadEndTime, long renderCostTime);
}
