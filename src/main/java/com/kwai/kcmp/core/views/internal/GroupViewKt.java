/*
 * Holds a single private constant, a z-index of -999.
 */
package com.kwai.kcmp.core.views.internal;

public final class GroupViewKt {
    private static final int BACK_IMAGE_VIEW_Z_INDEX = -999;
}
