/*
 * Source-only int reason codes: unknown (0) and profile shown (1).
 */
package com.kwai.theater.framework.base.widget.swipe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwipeRightListener$Reason {
	int REASON_UNKNOWN = 0;
	int REASON_PROFILE_SHOW = 1;

}
