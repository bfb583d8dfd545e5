/*
 * Separates the first play, a resume and a restart of a video as codes 1 to 3. The codes start at
 * 1, so an unset zero is never a valid type.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
		VideoPlayerType.FIRST_PLAY,
		VideoPlayerType.RESUME_PLAY,
		VideoPlayerType.RESTART_PLAY
})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoPlayerType {
	int FIRST_PLAY = 1;
	int RESUME_PLAY = 2;
	int RESTART_PLAY = 3;
}
