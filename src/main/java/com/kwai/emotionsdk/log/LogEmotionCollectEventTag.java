/*
 * Tags for collecting an emotion; logEmotionCollectEvent uses REACH_UPPER_LIMIT ahead of SUCCESS,
 * and FAILED when neither applies.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogEmotionCollectEventTag {

    String SUCCESS = "emotion_sdk_collect_success";
    String REACH_UPPER_LIMIT = "emotion_sdk_collect_reach_upper_limit";
    String FAILED = "emotion_sdk_collect_failed";
}
