/*
 * Gathers the integer resource ids the feed screens use as static constants of one final class, so
 * callers read a constant here instead of referring to R themselves. Three layout ids are numeric
 * literals; every other constant takes the value of an R.id field, and some R.id entries are
 * reachable under two names, one upper-case and one camel-case. Nothing here is computed or
 * changes at run time.
 */
package com.kwai.theater.component.rec.feed;

import com.kwai.theater.component.rec.feed.R;

/**
 * Has no instance state; every member is a static final int.
 */
public final class FeedResIds {

    /**
     * Literal layout id named for the loading state; it is written as a number, not an R
     * reference, so a change in the generated resource ids does not reach it.
     */
    public static final int loadingLayoutId = 2131820961;

    /**
     * Literal layout id named for the empty state, in the same number-not-R form as the loading id
     * above.
     */
    public static final int emptyLayoutId = 2131821005;

    /**
     * Literal layout id named for the error state; the three literal ids are distinct values.
     */
    public static final int errorLayoutId = 2131821049;

    // View ids of the feed screens, by the names their callers use.
    public static final int CONTAINER_VIEW_ID = R.id.container_view;
    public static final int EXIT_BUTTON_ID = R.id.exit_button;
    /**
     * Same value as recyclerViewId further down, since both read R.id.recycler_view; either name
     * can be used.
     */
    public static final int RECYCLER_VIEW_ID = R.id.recycler_view;
    /**
     * Same value as refreshLayoutId, as both read R.id.refresh_layout.
     */
    public static final int REFRESH_LAYOUT_ID = R.id.refresh_layout;
    public static final int RN_CONTAINER_ID = R.id.rn_container;
    public static final int RN_HOST_VIEW_ID = R.id.rn_host_view;
    public static final int STATUS_BAR_VIEW_ID = R.id.status_bar_view;
    /**
     * From here on names mix camelCase, snake_case and a ksad_tube prefix, but each constant still
     * equals the R.id field written beside it.
     */
    public static final int backTopButton = R.id.back_top_button;
    public static final int badgeText = R.id.badge_text;
    public static final int book_author = R.id.book_author;
    public static final int book_click_count = R.id.book_click_count;
    public static final int book_cover = R.id.book_cover;
    public static final int book_name = R.id.book_name;
    public static final int cardLayout = R.id.card_layout;
    public static final int confirmButton = R.id.confirm_button;
    public static final int continue_play_back_cover = R.id.continue_play_back_cover;
    public static final int continue_play_background = R.id.continue_play_background;
    public static final int continue_play_close = R.id.continue_play_close;
    public static final int continue_play_content = R.id.continue_play_content;
    public static final int continue_play_cover = R.id.continue_play_cover;
    public static final int continue_play_cover_layout = R.id.continue_play_cover_layout;
    public static final int continue_play_desc = R.id.continue_play_desc;
    public static final int continue_play_final_cover_layout = R.id.continue_play_final_cover_layout;
    public static final int continue_play_info_layout = R.id.continue_play_info_layout;
    public static final int continue_play_second_cover_layout = R.id.continue_play_second_cover_layout;
    public static final int continue_play_tips_close = R.id.continue_play_tips_close;
    public static final int continue_play_title = R.id.continue_play_title;
    public static final int coverImage = R.id.cover_image;
    public static final int dialogShade = R.id.dialog_shade;
    public static final int dialogTitle = R.id.dialog_title;
    public static final int dimmed_view = R.id.dimmed_view;
    /**
     * A view id read from R.id.empty_layout; it is separate from the literal emptyLayoutId near
     * the top and not interchangeable with it.
     */
    public static final int emptyLayout = R.id.empty_layout;
    public static final int emptyText = R.id.empty_text;
    public static final int feedContainer = R.id.feed_container;
    public static final int headerId = R.id.header;
    public static final int ksad_tube_error_tip_view = R.id.ksad_tube_error_tip_view;
    public static final int ksad_tube_tag_filter_container = R.id.ksad_tube_tag_filter_container;
    public static final int ksad_tube_tag_filter_layout = R.id.ksad_tube_tag_filter_layout;
    public static final int ksad_tube_tag_filter_recycler_view = R.id.ksad_tube_tag_filter_recycler_view;
    public static final int ksad_tube_tag_filter_title = R.id.ksad_tube_tag_filter_title;
    public static final int ksad_tube_tag_filter_view = R.id.ksad_tube_tag_filter_view;
    public static final int last_watch_badge = R.id.last_watch_badge;
    public static final int last_watch_close = R.id.last_watch_close;
    public static final int last_watch_cover = R.id.last_watch_cover;
    public static final int last_watch_layout = R.id.last_watch_layout;
    public static final int last_watch_subtitle = R.id.last_watch_subtitle;
    public static final int last_watch_title = R.id.last_watch_title;
    public static final int navigationBar = R.id.navigation_bar;
    public static final int pageLoadingView = R.id.page_loading_view;
    public static final int rank_badge = R.id.rank_badge;
    public static final int rank_more_layout = R.id.rank_more_layout;
    public static final int rank_recycler_view = R.id.rank_recycler_view;
    public static final int rank_tab_first = R.id.rank_tab_first;
    public static final int rank_tab_second = R.id.rank_tab_second;
    public static final int rank_tab_third = R.id.rank_tab_third;
    public static final int rank_text = R.id.rank_text;
    public static final int ratingText = R.id.rating_text;
    /**
     * Alias of RECYCLER_VIEW_ID; both hold R.id.recycler_view.
     */
    public static final int recyclerViewId = R.id.recycler_view;
    public static final int refreshLayoutId = R.id.refresh_layout;
    public static final int resetButton = R.id.reset_button;
    public static final int selectContainer = R.id.select_container;
    public static final int selectName = R.id.select_name;
    public static final int tabStripId = R.id.tab_strip;
    public static final int tagContainer = R.id.tag_container;
    public static final int tagFilterArrow = R.id.tag_filter_arrow;
    public static final int tagFilterLayout = R.id.tag_filter_layout;
    public static final int tagFilterName = R.id.tag_filter_name;
    public static final int tagListArea = R.id.tag_list_area;
    public static final int tagName = R.id.tag_name;
    /**
     * This and tag_recycler_view below both read R.id.tag_recycler_view and so hold equal values.
     */
    public static final int tagRecyclerView = R.id.tag_recycler_view;
    public static final int tagText = R.id.tag_text;
    public static final int tag_more_layout = R.id.tag_more_layout;
    public static final int tag_recycler_view = R.id.tag_recycler_view;
    public static final int titleText = R.id.title_text;
    public static final int todayReadHeader = R.id.today_read_header;
    public static final int todayReadMore = R.id.today_read_more;
    public static final int todayReadRecycler = R.id.today_read_recycler;
    public static final int todayReadTitle = R.id.today_read_title;
    public static final int tubeItemContainer = R.id.tube_item_container;
    /**
     * R.id.view_pager is reachable only under this name.
     */
    public static final int viewPagerId = R.id.view_pager;
}
