/*
 * Source-only int constants for WayneBuildData.mediaCodecPolicy, whose default is
 * CONTROL_BY_ABTEST (0).
 */
package com.kwai.video.wayne.player.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaCodecPolicy {
    int CONTROL_BY_ABTEST = 0;
    int ENABLE = 1;
    int DISABLE = 2;
}
