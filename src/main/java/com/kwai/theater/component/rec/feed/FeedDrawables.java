package com.kwai.theater.component.rec.feed;

import com.kwai.theater.component.rec.feed.R;

/**
 * Drawables of the feeds, by the names their callers use.
 */
public final class FeedDrawables {
    public static final int continue_play_background = R.drawable.continue_play_background;
    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int cover_placeholder_new = R.drawable.cover_placeholder_new;
    public static final int defaultCover = R.drawable.default_cover;
    public static final int defaultCoverNewStyle = R.drawable.default_cover_new_style;
    public static final int default_cover = R.drawable.default_cover;
    public static final int rank_badge_first = R.drawable.rank_badge_first;
    public static final int rank_badge_first_new = R.drawable.rank_badge_first_new;
    public static final int rank_badge_other = R.drawable.rank_badge_other;
    public static final int rank_badge_other_new = R.drawable.rank_badge_other_new;
    public static final int rank_badge_second = R.drawable.rank_badge_second;
    public static final int rank_badge_second_new = R.drawable.rank_badge_second_new;
    public static final int rank_badge_third = R.drawable.rank_badge_third;
    public static final int rank_badge_third_new = R.drawable.rank_badge_third_new;

    private FeedDrawables() {
    }
}
