package com.kwai.theater.component.rec.slide;

import com.kwai.theater.component.rec.slide.R;

/**
 * Drawables of the last-watch list, by the names their callers use.
 */
public final class RecSlideDrawable {
    public static final int tube_cover_default = R.drawable.tube_cover_default;

    private RecSlideDrawable() {
    }
}
