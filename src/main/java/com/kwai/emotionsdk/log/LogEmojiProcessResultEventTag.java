/*
 * The two tags that logEmojiProcessResultEvent chooses between by its success flag, subject to its
 * ten-call cap.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogEmojiProcessResultEventTag {

    String SUCCESS = "emotion_sdk_emoji_process_success";
    String FAILED = "emotion_sdk_emoji_process_failed";
}
