package com.kwai.theater.component.rec.slide;

import com.kwai.theater.component.rec.slide.R;

/**
 * Ids of the views of the last-watch list, by the names their callers use.
 */
public final class RecSlideId {
    public static final int iv_tube_cover = R.id.iv_tube_cover;
    public static final int tv_tube_name = R.id.tv_tube_name;
    public static final int tv_watch_progress = R.id.tv_watch_progress;

    private RecSlideId() {
    }
}
