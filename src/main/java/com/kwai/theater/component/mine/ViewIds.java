package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Ids of the views of the mine pages, by the names their callers use.
 */
public final class ViewIds {
    public static final int account_and_safe = R.id.account_and_safe;
    public static final int del_loading_container = R.id.del_loading_container;
    public static final int edit_mask = R.id.edit_mask;
    public static final int iv_del_status = R.id.iv_del_status;
    public static final int ks_novel_image_tag = R.id.ks_novel_image_tag;
    public static final int ksad_novel_collect_item_base = R.id.ksad_novel_collect_item_base;
    public static final int ksad_novel_cover_container = R.id.ksad_novel_cover_container;
    public static final int ksad_purchased_detail_recycler_view = R.id.ksad_purchased_detail_recycler_view;
    public static final int ksad_settings_item_about_us = R.id.ksad_settings_item_about_us;
    public static final int ksad_settings_item_cache = R.id.ksad_settings_item_cache;
    public static final int ksad_settings_item_log_in_or_out = R.id.ksad_settings_item_log_in_or_out;
    public static final int ksad_settings_item_sign_reminder = R.id.ksad_settings_item_sign_reminder;
    public static final int ksad_settings_item_third_party = R.id.ksad_settings_item_third_party;
    public static final int ksad_settings_item_user_info = R.id.ksad_settings_item_user_info;
    public static final int ksad_settings_item_user_info_line = R.id.ksad_settings_item_user_info_line;
    public static final int ksad_tab_strip = R.id.ksad_tab_strip;
    public static final int ksad_tube_cover = R.id.ksad_tube_cover;
    public static final int ksad_tube_cover_container = R.id.ksad_tube_cover_container;
    public static final int ksad_tube_desc = R.id.ksad_tube_desc;
    public static final int ksad_tube_item_root = R.id.ksad_tube_item_root;
    public static final int ksad_tube_name = R.id.ksad_tube_name;
    public static final int ksad_tube_package_recycler_view = R.id.ksad_tube_package_recycler_view;
    public static final int ksad_tube_play_count = R.id.ksad_tube_play_count;
    public static final int ksad_tube_white_blank_container = R.id.ksad_tube_white_blank_container;
    public static final int ksad_view_pager = R.id.ksad_view_pager;
    public static final int novel_book_read_status_desc = R.id.novel_book_read_status_desc;
    public static final int novel_book_title = R.id.novel_book_title;
    public static final int novel_download_book_cover = R.id.novel_download_book_cover;
    public static final int novel_download_selection_icon = R.id.novel_download_selection_icon;
    public static final int pb_del_loading_anim = R.id.pb_del_loading_anim;
    public static final int teen_mode_set = R.id.teen_mode_set;
    public static final int theater_back = R.id.theater_back;
    public static final int theater_collect_selection_icon = R.id.theater_collect_selection_icon;
    public static final int theater_settings_back = R.id.theater_settings_back;
    public static final int theater_transactions_tab_host_layout = R.id.theater_transactions_tab_host_layout;
    public static final int tube_bean = R.id.tube_bean;
    public static final int tube_comprehensive_tag = R.id.tube_comprehensive_tag;
    public static final int tube_play_info_bg = R.id.tube_play_info_bg;
    public static final int tube_play_info_container = R.id.tube_play_info_container;
    public static final int tv_del_status = R.id.tv_del_status;

    private ViewIds() {
    }
}
