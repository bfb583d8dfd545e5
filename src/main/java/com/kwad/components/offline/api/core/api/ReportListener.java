/*
 * Reports errors and KeyValuePair events, and accepts a StatusCallback for status codes.
 */
package com.kwad.components.offline.api.core.api;

public interface ReportListener {
    void reportError(Throwable throwable);

    void reportEvent(KeyValuePair data);

    void setStatusCallback(StatusCallback callback);
}
