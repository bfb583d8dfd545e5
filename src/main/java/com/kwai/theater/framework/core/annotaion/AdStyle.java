/*
 * Ad placement styles as an IntDef on fields and parameters, so lint flags ints outside the set.
 * Codes skip values such as 7, 8, 10 and 14, and NATIVE is 10000, so styles cannot serve as a
 * dense range or an array index.
 */
package com.kwai.theater.framework.core.annotaion;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
		AdStyle.UNKNOWN,
		AdStyle.FEED,
		AdStyle.REWARDED_VIDEO,
		AdStyle.FULL_SCREEN_VIDEO,
		AdStyle.SPLASH_SLOT,
		AdStyle.BANNER,
		AdStyle.DRAW_VIDEO_FEED,
		AdStyle.DRAW_HORIZONTAL_FEED,
		AdStyle.REWARD_REFLUX,
		AdStyle.CONTENT_REWARD,
		AdStyle.NATIVE,
		AdStyle.INTERSTITIAL,
		AdStyle.REWARD_AGGREGATION,
		AdStyle.CYCLE_AGGREGATION,
		AdStyle.PUSH_AD
})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface AdStyle {
	int UNKNOWN = 0;
	int FEED = 1;
	int REWARDED_VIDEO = 2;
	int FULL_SCREEN_VIDEO = 3;
	int SPLASH_SLOT = 4;
	int BANNER = 5;
	int DRAW_VIDEO_FEED = 6;
	int DRAW_HORIZONTAL_FEED = 9;
	int REWARD_REFLUX = 11;
	int CONTENT_REWARD = 12;
	int INTERSTITIAL = 13;
	int REWARD_AGGREGATION = 15;
	int CYCLE_AGGREGATION = 16;
	int PUSH_AD = 17;
	int NATIVE = 10000;
}
