/*
 * Holds one dimension identifier, set from an int literal when the class loads.
 */
package com.kwai.theater.framework.core;

public final class DimenResIds {
    public static final int marginDimenId;

    static {
        marginDimenId = 2131886563;
    }
}
