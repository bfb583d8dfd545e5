/*
 * Selfie page tags that logSelfiePageStateEvent picks between by its success flag.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogSelfieStateEventTag {
    String SUCCESS = "emotion_sdk_selfie_page_success";
    String FAILED = "emotion_sdk_selfie_page_failed";
}
