/*
 * Tags for the error-message events, each sent by one of logInitErrorMsg, logDownloadErrorMsg and
 * logUploadEmotionErrorMsg, with the message under error_msg.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogEmotionSDKErrorEventTag {
    String INIT_ERROR = "emotion_sdk_init_error_exception";
    String RESOURCE_DOWNLOAD_ERROR = "emotion_sdk_download_error_exception";
    String UPLOAD_EMOTION_ERROR = "emotion_sdk_upload_error_exception";
}
