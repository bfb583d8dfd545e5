package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Layouts of the search pages, by the names their callers use.
 */
public final class SearchLayoutIds {
    public static final int HOT_TAG_ITEM_DARK_LAYOUT = R.layout.hot_tag_item_dark_layout;
    public static final int HOT_TAG_ITEM_LAYOUT = R.layout.hot_tag_item_layout;
    public static final int HOT_TAG_PLACEHOLDER_LAYOUT = R.layout.hot_tag_placeholder_layout;
    public static final int TAG_FILTER_DIALOG = R.layout.tag_filter_dialog;
    public static final int TAG_FLOW_GROUP = R.layout.tag_flow_group;
    public static final int TAG_ITEM = R.layout.tag_item;
    public static final int hotTubeItem = R.layout.hot_tube_item;
    public static final int hotTubeItemAlternate = R.layout.hot_tube_item_alternate;
    public static final int hot_classify_item = R.layout.hot_classify_item;
    public static final int hot_classify_item_dark = R.layout.hot_classify_item_dark;
    public static final int search_his_item = R.layout.search_his_item;
    public static final int search_his_item_new = R.layout.search_his_item_new;
    public static final int search_home_fragment = R.layout.search_home_fragment;
    public static final int search_hot_classify_item = R.layout.search_hot_classify_item;
    public static final int tagGridLayout = R.layout.tag_grid_layout;
    public static final int tagItem = R.layout.tag_item;
    public static final int tagSelectDialog = R.layout.tag_select_dialog;

    private SearchLayoutIds() {
    }
}
