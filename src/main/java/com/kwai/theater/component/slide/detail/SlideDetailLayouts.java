package com.kwai.theater.component.slide.detail;

import com.kwai.theater.R;

/**
 * The layouts that the episode page's older adapters inflate, each under the name they use.
 */
public final class SlideDetailLayouts {
    /** A report reason of the bullet-comment report panel. */
    public static final int REPORT_ITEM_LAYOUT = R.layout.danmaku_report_item;
    /** The same reason row, wider, for the dark style. */
    public static final int REPORT_ITEM_LAYOUT_WIDE = R.layout.danmaku_report_item_wide;

    private SlideDetailLayouts() {
    }
}
