package com.kwai.theater.component.search;

import com.kwai.theater.component.search.R;

/**
 * Ids of the views of the search pages, by the names their callers use.
 */
public final class SearchIds {
    public static final int CONFIRM_BUTTON = R.id.confirm_button;
    public static final int CONTENT_LAYOUT = R.id.content_layout;
    public static final int HOT_PAGE_VIEW = R.id.hot_page_view;
    public static final int HOT_TAG_VIEW = R.id.hot_tag_view;
    public static final int ITEM_ACTORS = R.id.item_actors;
    public static final int ITEM_BADGE = R.id.item_badge;
    public static final int ITEM_CONTAINER = R.id.item_container;
    public static final int ITEM_COVER = R.id.item_cover;
    public static final int ITEM_EPISODES = R.id.item_episodes;
    public static final int ITEM_LABEL = R.id.item_label;
    public static final int ITEM_ROOT = R.id.item_root;
    public static final int ITEM_SEPARATOR = R.id.item_separator;
    public static final int ITEM_SUMMARY = R.id.item_summary;
    public static final int ITEM_TAGS = R.id.item_tags;
    public static final int ITEM_TITLE = R.id.item_title;
    public static final int ITEM_VIEW_COUNT = R.id.item_view_count;
    public static final int ITEM_VIEW_COUNT_LAYOUT = R.id.item_view_count_layout;
    public static final int KEYWORD_VIEW = R.id.keyword_view;
    public static final int NAVIGATION_BAR_SPACE = R.id.navigation_bar_space;
    public static final int OUTSIDE_AREA = R.id.outside_area;
    public static final int PANEL_CONTENT = R.id.panel_content;
    public static final int RESET_BUTTON = R.id.reset_button;
    public static final int RN_CONTAINER = R.id.rn_container;
    public static final int SEARCH_BAR = R.id.search_bar;
    public static final int SEARCH_BAR_VIEW = R.id.search_bar_view;
    public static final int TAG_CONTAINER = R.id.tag_container;
    public static final int TAG_FLOW_LAYOUT = R.id.tag_flow_layout;
    public static final int TAG_LIST_CONTAINER = R.id.tag_list_container;
    public static final int TAG_NAME = R.id.tag_name;
    public static final int TITLE = R.id.title;
    public static final int background = R.id.background;
    public static final int classRankRoot = R.id.class_rank_root;
    public static final int classifyRankContainer = R.id.classify_rank_container;
    public static final int confirmButton = R.id.confirm_button;
    public static final int contentPanel = R.id.content_panel;
    public static final int cover_image = R.id.cover_image;
    public static final int dismissArea = R.id.dismiss_area;
    public static final int divider_text = R.id.divider_text;
    public static final int edit_icon = R.id.edit_icon;
    public static final int episode_count_text = R.id.episode_count_text;
    public static final int hot_tag_keyword = R.id.hot_tag_keyword;
    public static final int hot_tag_label = R.id.hot_tag_label;
    public static final int hot_tag_layout = R.id.hot_tag_layout;
    public static final int item_container = R.id.item_container;
    public static final int keyword_text = R.id.keyword_text;
    public static final int rankBackground = R.id.rank_background;
    public static final int rankBorder = R.id.rank_border;
    public static final int rankList = R.id.rank_list;
    public static final int recyclerView = R.id.recycler_view;
    public static final int recyclerViewId = R.id.recycler_view_id;
    public static final int resetButton = R.id.reset_button;
    public static final int rootLayoutId = R.id.root_layout_id;
    public static final int searchBar = R.id.search_bar;
    public static final int search_bar = R.id.search_bar;
    public static final int search_history_view = R.id.search_history_view;
    public static final int search_hot_tag_desc = R.id.search_hot_tag_desc;
    public static final int search_hot_tag_icon = R.id.search_hot_tag_icon;
    public static final int search_hot_tag_name = R.id.search_hot_tag_name;
    public static final int search_hot_tag_rank = R.id.search_hot_tag_rank;
    public static final int search_hot_tag_root = R.id.search_hot_tag_root;
    public static final int search_hot_tube_root = R.id.search_hot_tube_root;
    public static final int source_text = R.id.source_text;
    public static final int statusBarSpace = R.id.status_bar_space;
    public static final int stroke = R.id.stroke;
    public static final int summary_text = R.id.summary_text;
    public static final int tagContainer = R.id.tag_container;
    public static final int tagGrid = R.id.tag_grid;
    public static final int tagScrollContainer = R.id.tag_scroll_container;
    public static final int tagText = R.id.tag_text;
    public static final int tag_desc_text = R.id.tag_desc_text;
    public static final int tag_heat = R.id.tag_heat;
    public static final int tag_heat_icon = R.id.tag_heat_icon;
    public static final int tag_item_root = R.id.tag_item_root;
    public static final int tag_name = R.id.tag_name;
    public static final int tag_rank = R.id.tag_rank;
    public static final int title = R.id.title;
    public static final int titleIcon = R.id.title_icon;
    public static final int titleText = R.id.title_text;
    public static final int titleViewId = R.id.title_view_id;
    public static final int title_text = R.id.title_text;
    public static final int tubeRankContainer = R.id.tube_rank_container;
    public static final int tubeRankRoot = R.id.tube_rank_root;
    public static final int tube_cover = R.id.tube_cover;
    public static final int tube_heat = R.id.tube_heat;
    public static final int tube_item_root = R.id.tube_item_root;
    public static final int tube_label = R.id.tube_label;
    public static final int tube_name = R.id.tube_name;
    public static final int tube_rank = R.id.tube_rank;
    public static final int tube_rank_bg = R.id.tube_rank_bg;
    public static final int tube_tags = R.id.tube_tags;
    public static final int tube_trend_icon = R.id.tube_trend_icon;
    public static final int type_icon = R.id.type_icon;
    public static final int type_layout = R.id.type_layout;
    public static final int video_view = R.id.video_view;
    public static final int view_count_container = R.id.view_count_container;
    public static final int view_count_text = R.id.view_count_text;

    private SearchIds() {
    }
}
