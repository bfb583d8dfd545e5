/*
 * Receives a favorite request's outcome: an error code and message, or success.
 */
package com.kwai.theater.component.base.favorite;

import androidx.annotation.MainThread;

public interface FavoriteCallback {
    @MainThread
    void onError(int code, String message);

    @MainThread
    void onSuccess();
}
