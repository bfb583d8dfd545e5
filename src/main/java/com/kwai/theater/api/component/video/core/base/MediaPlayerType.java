/*
 * Defines two int constants as the only accepted values for ints carrying this annotation. SOURCE
 * retention lets lint check them, and nothing is kept at runtime.
 */
package com.kwai.theater.api.component.video.core.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
		MediaPlayerType.OS_MEDIA_PLAYER,
		MediaPlayerType.KS_MEDIA_PLAYER
})
@Retention(RetentionPolicy.SOURCE)
public @interface MediaPlayerType {
	int OS_MEDIA_PLAYER = 0x01;
	int KS_MEDIA_PLAYER = 0x02;
}
