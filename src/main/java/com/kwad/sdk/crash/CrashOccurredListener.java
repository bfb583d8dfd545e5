package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.ExceptionMessage;

/**
 * Hears each exception that the crash collector takes in, before it is written out: the crash
 * type ({@link CrashCollector#TYPE_JAVA_CRASH}, {@link CrashCollector#TYPE_CAUGHT}) and the message.
 */
public interface CrashOccurredListener {
    void onOccurred(int crashType, ExceptionMessage message);
}
