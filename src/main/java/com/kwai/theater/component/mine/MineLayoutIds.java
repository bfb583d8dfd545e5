package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Layouts of the mine pages, by the names their callers use.
 */
public final class MineLayoutIds {
    public static final int ITEM_NOVEL_COLLECT = R.layout.item_novel_collect;
    public static final int ITEM_NOVEL_COLLECT_DARK = R.layout.item_novel_collect_dark;
    public static final int NOVEL_COLLECT_PAGE = R.layout.novel_collect_page;
    public static final int NOVEL_COLLECT_PAGE_DARK = R.layout.novel_collect_page_dark;
    public static final int PROFILE_EDIT = R.layout.profile_edit;
    public static final int PROFILE_EDIT_DARK = R.layout.profile_edit_dark;
    public static final int accountLayout = R.layout.account_layout;
    public static final int accountLayoutDark = R.layout.account_layout_dark;
    public static final int actionSheet = R.layout.action_sheet;
    public static final int actionSheetDark = R.layout.action_sheet_dark;
    public static final int actionSheetItem = R.layout.action_sheet_item;
    public static final int actionSheetItemDark = R.layout.action_sheet_item_dark;
    public static final int activityAccountLayout = R.layout.activity_account_layout;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int fragment_chase_tab = R.layout.fragment_chase_tab;
    public static final int fragment_chase_tab_new = R.layout.fragment_chase_tab_new;
    public static final int fragment_history_tab = R.layout.fragment_history_tab;
    public static final int fragment_history_tab_new = R.layout.fragment_history_tab_new;
    public static final int fragment_mine = R.layout.fragment_mine;
    public static final int fragment_mine_new_style = R.layout.fragment_mine_new_style;
    public static final int fragment_settings = R.layout.fragment_settings;
    public static final int fragment_settings_night = R.layout.fragment_settings_night;
    public static final int fragment_transaction_bean = R.layout.fragment_transaction_bean;
    public static final int fragment_transaction_bean_alt = R.layout.fragment_transaction_bean_alt;
    public static final int item_bean = R.layout.item_bean;
    public static final int item_bean_alt = R.layout.item_bean_alt;
    public static final int item_bean_footer = R.layout.item_bean_footer;
    public static final int item_bean_header = R.layout.item_bean_header;
    public static final int item_bean_header_alt = R.layout.item_bean_header_alt;
    public static final int likeDetailFragment = R.layout.like_detail_fragment;
    public static final int likeDetailFragmentNewStyle = R.layout.like_detail_fragment_new_style;
    public static final int likeEpisodeItem = R.layout.like_episode_item;
    public static final int likeEpisodeItemNewStyle = R.layout.like_episode_item_new_style;
    public static final int preferenceIconTag = R.layout.preference_icon_tag;
    public static final int preferenceIconTagAlternate = R.layout.preference_icon_tag_alternate;
    public static final int preferenceTextTag = R.layout.preference_text_tag;
    public static final int preferenceTextTagAlternate = R.layout.preference_text_tag_alternate;
    public static final int preference_empty_layout = R.layout.preference_empty_layout;
    public static final int profile_activity = R.layout.profile_activity;
    public static final int purchased_item = R.layout.purchased_item;
    public static final int purchased_item_new = R.layout.purchased_item_new;
    public static final int transactionsFooter = R.layout.transactions_footer;
    public static final int transactionsFooterDark = R.layout.transactions_footer_dark;
    public static final int transactionsHeader = R.layout.transactions_header;
    public static final int transactionsHeaderDark = R.layout.transactions_header_dark;
    public static final int transactionsItem = R.layout.transactions_item;
    public static final int transactionsItemDark = R.layout.transactions_item_dark;
    public static final int tubeHistoryItem = R.layout.tube_history_item;
    public static final int tubeHistoryItemLarge = R.layout.tube_history_item_large;
    public static final int tubeHistoryPage = R.layout.tube_history_page;
    public static final int tubeHistoryPageLarge = R.layout.tube_history_page_large;
    public static final int tube_collect_item = R.layout.tube_collect_item;
    public static final int tube_collect_item_alternate = R.layout.tube_collect_item_alternate;

    private MineLayoutIds() {
    }
}
