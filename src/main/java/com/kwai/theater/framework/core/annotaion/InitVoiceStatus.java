/*
 * Initial voice state codes checked by lint: 0 for unknown, 1 for MUTE_STATUS and 2 for
 * OUTWARD_STATUS. None of them remain after compilation, because retention is source.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        InitVoiceStatus.UNKNOWN_INIT_VOICE_STATUS,
        InitVoiceStatus.MUTE_STATUS,
        InitVoiceStatus.OUTWARD_STATUS
})
@Retention(RetentionPolicy.SOURCE)
public @interface InitVoiceStatus {
    int UNKNOWN_INIT_VOICE_STATUS = 0;
    int MUTE_STATUS = 1;
    int OUTWARD_STATUS = 2;
}
