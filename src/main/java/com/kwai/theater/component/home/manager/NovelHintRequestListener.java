/*
 * Receives one novel hint outcome; NovelHintManager calls it on the UI thread.
 */
package com.kwai.theater.component.home.manager;

import com.kwai.theater.component.home.model.NovelHintData;

public interface NovelHintRequestListener {
    void onError(int errorCode, String errorMsg);

    void onSuccess(NovelHintData novelHintData);
}
