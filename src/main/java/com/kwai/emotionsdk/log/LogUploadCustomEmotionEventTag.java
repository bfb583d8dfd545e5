/*
 * Holds the event tag strings logged for custom emotion uploads: success, failure, and reaching
 * the upload upper limit.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogUploadCustomEmotionEventTag {
    String SUCCESS = "emotion_sdk_upload_success";
    String FAILED = "emotion_sdk_upload_failed";
    String REACH_UPPER_LIMIT = "emotion_sdk_upload_reach_upper_limit";
}
