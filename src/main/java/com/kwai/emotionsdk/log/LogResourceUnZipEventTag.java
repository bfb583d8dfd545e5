/*
 * Unzip event tags: START comes from logResourceUnZipStart, and SUCCESS or FAILED from
 * logResourceUnZipFinish's success flag, all gated by the first-init flag.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogResourceUnZipEventTag {

    String SDK_RESOURCE_UNZIP_START = "emotion_sdk_resource_unzip_start";
    String SDK_RESOURCE_UNZIP_SUCCESS = "emotion_sdk_resource_unzip_success";
    String SDK_RESOURCE_UNZIP_FAILED = "emotion_sdk_resource_unzip_failed";
}
