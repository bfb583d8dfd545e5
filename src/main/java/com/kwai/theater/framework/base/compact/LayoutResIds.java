package com.kwai.theater.framework.base.compact;

/**
 * Layout ids that fragments of this base read by name: DETAIL_PAGE_LAYOUT is the episode detail
 * page's layout (DetailPageFragment).
 */
public final class LayoutResIds {
    public static final int DETAIL_PAGE_LAYOUT = R.layout.play_detail_photo_layout;

    private LayoutResIds() {
    }
}
