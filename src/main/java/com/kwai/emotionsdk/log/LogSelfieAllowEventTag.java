/*
 * Tags that logSelfieAllowEvent chooses between by its allow flag, with no cap or init gate.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogSelfieAllowEventTag {
    String ALLOWED = "emotion_sdk_selfie_shoot_allowed";
    String NOT_ALLOWED = "emotion_sdk_selfie_shoot_not_allowed";
}
