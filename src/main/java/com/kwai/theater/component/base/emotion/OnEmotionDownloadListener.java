/*
 * Receives the outcome of an emoji package download: onComplete gets the package, and onError gets
 * the cause along with a package that may be null.
 */
package com.kwai.theater.component.base.emotion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.emotion.model.EmotionPackage;

public interface OnEmotionDownloadListener {
    void onComplete(@NonNull EmotionPackage emotionPackage);

    void onError(@Nullable EmotionPackage emotionPackage, Throwable throwable);
}
