/*
 * Source-only annotation grouping the two default tab ids, 1 and 2; nothing of it remains at
 * runtime.
 */
package com.kwai.theater.component.ct.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TubeDefaultTab {
    public static final int REC_FEED = 1;
    public static final int REC_HOT = 2;
}
