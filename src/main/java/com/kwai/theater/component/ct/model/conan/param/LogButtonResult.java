/*
 * Result strings; the first four equal LogButtonType's COLLECT, CANCEL_COLLECT, LIKE and
 * CANCEL_LIKE.
 */
package com.kwai.theater.component.ct.model.conan.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogButtonResult {
    String COLLECT = "collect";
    String CANCEL_COLLECT = "cancel_collect";
    String LIKE = "like";
    String CANCEL_LIKE = "cancel_like";

    /**
     * These differ from COLLECT and CANCEL_COLLECT only by case, and String.equals is
     * case-sensitive.
     */
    String NOVEL_COLLECT = "COLLECT";
    String NOVEL_CANCEL_COLLECT = "CANCEL_COLLECT";
}
