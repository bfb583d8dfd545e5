/*
 * Shared Boolean constants; trueAlias refers to the same object as trueValue.
 */
package com.kwai.theater.api.component.krn;

public final class BooleanConstants {
    public static final Boolean trueValue = Boolean.TRUE;
    public static final Boolean trueAlias = trueValue;
    public static final Boolean falseValue = Boolean.FALSE;
}
