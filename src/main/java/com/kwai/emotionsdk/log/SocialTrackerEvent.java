package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 统计事件
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SocialTrackerEvent {
    // event tag
    String EMOTION_SDK_INIT_ERROR = "emotion_sdk_init_error";
}
