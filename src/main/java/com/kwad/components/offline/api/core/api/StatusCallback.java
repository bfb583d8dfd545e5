/*
 * Receives a numeric status code with its URL. It is registered through
 * ReportListener.setStatusCallback.
 */
package com.kwad.components.offline.api.core.api;

public interface StatusCallback {
    void onStatus(int code, String url);
}
