/*
 * Private constants matching KCMPBaseView's border, radius, transform and visibility checks.
 */
package com.kwai.kcmp.core.render.android.expand.component.base;

public final class KCMPBaseViewKt {
    private static final int BORDER_PARTS_COUNT = 3;
    private static final int BORDER_RADIUS_PARTS_COUNT = 4;
    private static final int TRANSFORM_PARTS_COUNT = 11;
    private static final int VISIBILITY_HIDDEN = 0;
    private static final int VISIBILITY_VISIBLE = 1;
}
