/*
 * Event tags for download outcomes: logResourceDownloadStart sends BEGIN, and logDownloadFinish
 * picks CANCEL, SUCCESS or FAILED, in that order of precedence.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogDownloadEventTag {

    String SDK_DOWNLOAD_BEGIN = "emotion_sdk_download_begin";
    String SDK_DOWNLOAD_SUCCESS = "emotion_sdk_download_success";
    String SDK_DOWNLOAD_FAILED = "emotion_sdk_download_failed";
    String SDK_DOWNLOAD_CANCEL = "emotion_sdk_download_cancel";
}
