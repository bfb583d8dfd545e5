/*
 * Source-retained annotation grouping three int scaling-mode constants, numbered 1 through 3, for
 * marking int values.
 */
package com.kwai.video.waynelive.wayneplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KSLiveConstants$VideoScaleMode {
    int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

    int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    int VIDEO_SCALING_MODE_NOSCALE_TO_FIT = 3;
}
