/*
 * Source-only annotation grouping int material codes, where 0 marks an unknown material.
 */
package com.kwai.theater.framework.core.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MaterialType {
    /**
     * Codes are not contiguous: no constant holds 4, 6 or 7.
     */
    public static final int GROUP_IMG = 3;
    public static final int ORIGIN_LIVE = 8;
    public static final int SINGLE_IMG = 2;
    public static final int SMALL_GROUP_IMG = 5;
    public static final int UNKNOWN = 0;
    public static final int VIDEO = 1;
}
