package com.kwai.theater.component.rec.feed;

import com.kwai.theater.component.rec.feed.R;

/**
 * Layouts of the feeds, by the names their callers use.
 */
public final class FeedLayoutIds {
    public static final int FEED_LAYOUT = R.layout.feed_layout;
    public static final int ITEM_LAYOUT = R.layout.item_layout;
    public static final int ITEM_LAYOUT_DARK = R.layout.item_layout_dark;
    public static final int LAYOUT_TEENAGE = R.layout.layout_teenage;
    public static final int LAYOUT_TEENAGE_DARK = R.layout.layout_teenage_dark;
    public static final int LAYOUT_TUBE_FEED = R.layout.layout_tube_feed;
    public static final int LAYOUT_TUBE_HOME = R.layout.layout_tube_home;
    public static final int bookBlockLayout = R.layout.book_block_layout;
    public static final int bookBlockLayoutNew = R.layout.book_block_layout_new;
    public static final int guessBlockLayout = R.layout.guess_block_layout;
    public static final int guessBlockLayoutNew = R.layout.guess_block_layout_new;
    public static final int item_book_tag = R.layout.item_book_tag;
    public static final int item_book_tag_new = R.layout.item_book_tag_new;
    public static final int layoutNovelGuess = R.layout.layout_novel_guess;
    public static final int layoutNovelItem = R.layout.layout_novel_item;
    public static final int layoutNovelRank = R.layout.layout_novel_rank;
    public static final int layoutNovelTag = R.layout.layout_novel_tag;
    public static final int layoutNovelToday = R.layout.layout_novel_today;
    public static final int novelChannelLayout = R.layout.novel_channel_layout;
    public static final int novelTabLayout = R.layout.novel_tab_layout;
    public static final int novelTextTabLayout = R.layout.novel_text_tab_layout;
    public static final int rankBlockLayout = R.layout.rank_block_layout;
    public static final int rankBlockLayoutNew = R.layout.rank_block_layout_new;
    public static final int rank_book_item = R.layout.rank_book_item;
    public static final int rank_book_item_new = R.layout.rank_book_item_new;
    public static final int tagBlockLayout = R.layout.tag_block_layout;
    public static final int tagBlockLayoutNew = R.layout.tag_block_layout_new;
    public static final int tagFilterDialog = R.layout.tag_filter_dialog;
    public static final int tagFilterGroup = R.layout.tag_filter_group;
    public static final int tagFilterTag = R.layout.tag_filter_tag;
    public static final int tagListItem = R.layout.tag_list_item;
    public static final int todayReadBlockLayout = R.layout.today_read_block_layout;
    public static final int todayReadBlockLayoutNew = R.layout.today_read_block_layout_new;
    public static final int todayReadCardNew = R.layout.today_read_card_new;
    public static final int todayReadCardOld = R.layout.today_read_card_old;
    public static final int todayReadPlaceholder = R.layout.today_read_placeholder;
    public static final int view_continue_play = R.layout.view_continue_play;

    private FeedLayoutIds() {
    }
}
