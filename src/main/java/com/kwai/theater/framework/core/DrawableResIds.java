/*
 * Exposes two drawable identifiers, each copied from an R field during static initialization.
 */
package com.kwai.theater.framework.core;

public final class DrawableResIds {
    public static final int backgroundDrawableId;
    public static final int iconDrawableId;

    static {
        iconDrawableId = R.drawable.nn;
        backgroundDrawableId = R.drawable.ha;
    }
}
