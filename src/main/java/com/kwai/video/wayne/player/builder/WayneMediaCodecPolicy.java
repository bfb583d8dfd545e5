/*
 * Source-only int constants DEFAULT, ENABLE and DISABLE, numbered 0 to 2 like MediaCodecPolicy.
 */
package com.kwai.video.wayne.player.builder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WayneMediaCodecPolicy {
    int DEFAULT = 0;

    int ENABLE = 1;

    int DISABLE = 2;
}
