/*
 * SDK state tags for logSDKStateEvent, which prefers INITIALIZING, then AVAILABLE, then
 * UNAVAILABLE, within its five-call cap.
 */
package com.kwai.emotionsdk.log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogSDKStateEventTag {

    String AVAILABLE = "emotion_sdk_state_available";
    String INITIALIZING = "emotion_sdk_state_initializing";
    String UNAVAILABLE = "emotion_sdk_state_unavailable";
}
