/*
 * Reports the outcome of a load: success, or failure with an error string.
 */
package com.kwad.components.offline.api.core.api;

public interface LoadCallback {

    void onSuccess();

    void onFailed(String error);
}
