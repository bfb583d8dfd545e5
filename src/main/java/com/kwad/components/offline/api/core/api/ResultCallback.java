/*
 * Outcome of a ModuleLoader call: either success, or failure with a message.
 */
package com.kwad.components.offline.api.core.api;

public interface ResultCallback {
    void onSuccess();
    void onFailed(String msg);
}
