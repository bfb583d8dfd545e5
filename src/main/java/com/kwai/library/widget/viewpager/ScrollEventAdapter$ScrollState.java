/*
 * Empty annotation type kept only in source and dropped at compile time.
 */
package com.kwai.library.widget.viewpager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface ScrollEventAdapter$ScrollState {
}
