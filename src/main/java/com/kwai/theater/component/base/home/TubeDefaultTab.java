/*
 * Source-only annotation that groups three int constants for a default tab; nothing of it is kept
 * at runtime.
 */
package com.kwai.theater.component.base.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TubeDefaultTab {
    public static final int FIND_TUBE = 2;
    public static final int HOT_TUBE = 3;
    public static final int REC_HOT = 1;
}
