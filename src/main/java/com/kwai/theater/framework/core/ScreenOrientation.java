/*
 * Limits annotated int fields and parameters to portrait (0) or landscape (1). Lint checks this at
 * compile time only, because retention is source.
 */
package com.kwai.theater.framework.core;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
		ScreenOrientation.PORTRAIT,
		ScreenOrientation.LANDSCAPE
})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ScreenOrientation {
	int PORTRAIT = 0;
	int LANDSCAPE = 1;
}
