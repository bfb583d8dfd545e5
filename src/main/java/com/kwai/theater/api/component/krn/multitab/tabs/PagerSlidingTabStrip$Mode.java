/*
 * Marker annotation with no members, kept only in source and discarded at compilation.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PagerSlidingTabStrip$Mode {
}
