package com.kwai.theater.component.rec.slide;

import com.kwai.theater.component.rec.slide.R;

/**
 * Layouts of the last-watch list, by the names their callers use.
 */
public final class RecSlideLayout {
    public static final int item_last_watch_double = R.layout.item_last_watch_double;
    public static final int item_last_watch_multi = R.layout.item_last_watch_multi;
    public static final int item_last_watch_single = R.layout.item_last_watch_single;

    private RecSlideLayout() {
    }
}
