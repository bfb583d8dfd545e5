/*
 * Holds one static helper whose body does no work, so calls with any listener, tab or position
 * have no effect.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import androidx.annotation.NonNull;

public final class PagerTabUtils {
    public static void bindTabScroll(final PagerSlidingTabStrip.ScrollShowListener listener,
                                     @NonNull final PagerSlidingTabStrip.Tab tab,
                                     final int targetPosi) {
        // no-op
    }
}
