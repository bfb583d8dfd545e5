package com.kwai.theater.api.component.krn;

/**
 * The colours of the KRN multi-tab pages, by the names their callers use: the top shadow of a
 * scrolled list (CustomRecyclerView) fades from the start colour to the end colour.
 */
public final class ColorRes {
    public static final int sng_theater_item_layout_gradient_start = R.color.sng_theater_item_layout_gradient_start;
    public static final int sng_theater_item_layout_gradient_end = R.color.sng_theater_item_layout_gradient_end;

    private ColorRes() {
    }
}
