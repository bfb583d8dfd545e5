/*
 * Holds one int code; with no @Retention the annotation defaults to class-file retention.
 */
package com.kwai.theater.framework.core.api.model;

public @interface KsExtraRewardType {
    public static final int AD_CLICK = 1;
}
