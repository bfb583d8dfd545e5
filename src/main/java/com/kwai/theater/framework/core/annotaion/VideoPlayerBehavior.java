/*
 * Chooses whether video starts automatically (1) or on a click (2). Zero is not a member, so an
 * unset int field holds no valid behavior.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
		VideoPlayerBehavior.AUTO_PLAY,
		VideoPlayerBehavior.CLICK_PLAY
})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoPlayerBehavior {
	int AUTO_PLAY = 1;
	int CLICK_PLAY = 2;
}
