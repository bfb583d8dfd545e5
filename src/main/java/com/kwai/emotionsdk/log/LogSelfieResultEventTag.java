/*
 * Selfie shoot tags: START comes from logSelfieShootStartEvent, and SUCCESS or FAILED from
 * logSelfieShootResultEvent's success flag.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogSelfieResultEventTag {
    String START = "emotion_sdk_selfie_shoot_start";
    String SUCCESS = "emotion_sdk_selfie_shoot_success";
    String FAILED = "emotion_sdk_selfie_shoot_cancel";
}
