/*
 * Init-phase event tags; the annotation is kept only in source, and here it serves as a holder of
 * implicitly public static final String constants.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogInitEventTag {

    String SDK_INIT_BEGIN = "emotion_sdk_initial_begin";
    String SDK_INIT_LOAD_NET_DATA_START = "emotion_sdk_load_net_data_start";
    String SDK_INIT_DOWNLOAD_RESOURCE_START = "emotion_sdk_download_start";
    String SDK_INIT_HANDLE_EMOJI_START = "emotion_sdk_handle_emoji_start";
    String SDK_INIT_HANDLE_EMOJI_END = "emotion_sdk_handle_emoji_end";
    String SDK_INIT_SUCCESS = "emotion_sdk_initial_success";
    String SDK_INIT_END = "emotion_sdk_initial_end";
    /**
     * logInitError always logs FAILED first, then whatever tag its caller passes.
     */
    String SDK_INIT_FAILED = "emotion_sdk_initial_failed";
    String SDK_INIT_FAILED_DATA = "emotion_sdk_initial_failed_data";
    String SDK_INIT_FAILED_RESOURCE = "emotion_sdk_initial_failed_resource";
    String SDK_INIT_FAILED_OTHER = "emotion_sdk_initial_failed_other";
}
