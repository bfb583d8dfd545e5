package com.kwai.theater.component.rec.feed;

import com.kwai.theater.component.rec.feed.R;

/**
 * Ids of the feeds' views, by the names their callers use.
 */
public final class FeedViewIds {
    public static final int CONTAINER = R.id.container;
    public static final int RECYCLER_VIEW = R.id.recycler_view;
    public static final int REFRESH_LAYOUT = R.id.refresh_layout;

    private FeedViewIds() {
    }
}
