package com.kwai.theater.component.rec.feed;

/**
 * Resource ids for the feed's loading, empty and error layouts, kept as constants so this module
 * can reference them directly.
 */
public final class FeedResIds {

    public static final int loadingLayoutId = 2131820961;

    public static final int emptyLayoutId = 2131821005;

    public static final int errorLayoutId = 2131821049;

}
