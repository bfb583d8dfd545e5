/*
 * Source-only int constants for swipe-back behavior: none (-1), default, edge and full.
 */
package com.kwai.theater.framework.base.widget.swipe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwipeBack$Behavior {
	int NONE = -1;
	int DEFAULT = 0;
	int EDGE = 1;
	int FULL = 2;
}
