package com.kwai.video.player.mid.multisource.switcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * How a play switches between its sources: 0 none.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SwitchStrategy {
}
