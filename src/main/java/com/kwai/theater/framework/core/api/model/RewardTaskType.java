/*
 * Source-only annotation grouping int task codes, with LOOK_VIDEO as zero.
 */
package com.kwai.theater.framework.core.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RewardTaskType {
    /**
     * Values run from 0 to 2 without gaps.
     */
    public static final int LOOK_LANDING_PAGE = 1;
    public static final int LOOK_VIDEO = 0;
    public static final int USE_APP = 2;
}
