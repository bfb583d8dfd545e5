/*
 * Static helpers that take an OnCheckFailureListener and its extra failure data; both bodies are
 * empty, so calling them has no effect.
 */
package com.kwai.middleware.facerecognition.listener;

import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;

public final class BiometricListenerNotifier {


    // No-op default.
    public static void notifyCheckStart(OnCheckFailureListener listener) {
    }

    // No-op default.
    public static void notifyFailedExtraInfo(OnCheckFailureListener listener, BiometricFailureExtraInfo failureExtraInfo) {
    }

}
