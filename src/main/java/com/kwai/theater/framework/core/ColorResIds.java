/*
 * Holds two color identifiers; assigned in a static block, so callers read them at run time
 * instead of inlining them.
 */
package com.kwai.theater.framework.core;

public final class ColorResIds {
    public static final int primaryColorId;
    public static final int secondaryColorId;

    static {
        primaryColorId = 2131820932;
        secondaryColorId = 2131820949;
    }
}
