/*
 * Holds shared Boolean constants.
 */
package com.kwai.theater.component.base;

/**
 * 通用 Boolean 常量类
 *
 */
public final class BooleanConstants {

    public static final Boolean TRUE = true;

    public static final Boolean FALSE = false;

    /**
     * TRUE_COPY and the other copies below are plain reference assignments, so each holds the same
     * Boolean object as TRUE or FALSE.
     */
    public static final Boolean TRUE_COPY = TRUE;

    public static final Boolean TRUE_COPY_2 = TRUE_COPY;

    public static final Boolean TRUE_COPY_3 = TRUE_COPY_2;

    public static final Boolean FALSE_COPY = FALSE;

    public static final Boolean TRUE_COPY_4 = TRUE_COPY_3;

    public static final Boolean TRUE_COPY_5 = TRUE_COPY_4;

    public static final Boolean TRUE_COPY_6 = TRUE_COPY_5;

}
