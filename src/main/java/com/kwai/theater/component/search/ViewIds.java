package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Ids of the views of the search pages, by the names their callers use.
 */
public final class ViewIds {
    public static final int divider = R.id.divider;
    public static final int fragment_container = R.id.fragment_container;
    public static final int guessView = R.id.guess_view;
    public static final int historyView = R.id.history_view;
    public static final int hot_tube_cover = R.id.hot_tube_cover;
    public static final int hot_tube_desc = R.id.hot_tube_desc;
    public static final int hot_tube_desc_icon = R.id.hot_tube_desc_icon;
    public static final int hot_tube_item_container = R.id.hot_tube_item_container;
    public static final int hot_tube_rank = R.id.hot_tube_rank;
    public static final int hot_tube_rank_bg = R.id.hot_tube_rank_bg;
    public static final int hot_tube_search_count = R.id.hot_tube_search_count;
    public static final int hot_tube_tag = R.id.hot_tube_tag;
    public static final int hot_tube_title = R.id.hot_tube_title;
    public static final int searchBar = R.id.search_bar;
    public static final int search_back_button = R.id.search_back_button;
    public static final int search_bar_confirm_button = R.id.search_bar_confirm_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_text_view = R.id.search_edit_text_view;
    public static final int search_guess_container_view = R.id.search_guess_container_view;
    public static final int search_his_container_view = R.id.search_his_container_view;
    public static final int search_home_container = R.id.search_home_container;
    public static final int search_result_container = R.id.search_result_container;
    public static final int search_sug_cotainer = R.id.search_sug_cotainer;
    public static final int search_text_switcher = R.id.search_text_switcher;
    public static final int searchbar_container_view = R.id.searchbar_container_view;
    public static final int sort_recycler = R.id.sort_recycler;
    public static final int status_recycler = R.id.status_recycler;
    public static final int tag_filter = R.id.tag_filter;
    public static final int tag_filter_iv = R.id.tag_filter_iv;
    public static final int tag_filter_text_bg = R.id.tag_filter_text_bg;
    public static final int tag_filter_tv = R.id.tag_filter_tv;
    public static final int tag_recycler = R.id.tag_recycler;
    public static final int words_recycler = R.id.words_recycler;

    private ViewIds() {
    }
}
