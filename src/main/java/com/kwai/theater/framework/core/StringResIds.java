/*
 * Holds one string identifier, assigned from an int literal at class initialization.
 */
package com.kwai.theater.framework.core;

public final class StringResIds {
    public static final int titleStringId;

    static {
        titleStringId = 2131755021;
    }
}
