package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Ids of the views of the mine pages, by the names their callers use.
 */
public final class MineViewIds {
    public static final int app_bar = R.id.app_bar;
    public static final int avatar = R.id.avatar;
    public static final int badge = R.id.badge;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int coordinator = R.id.coordinator;
    public static final int cover = R.id.cover;
    public static final int header_background = R.id.header_background;
    public static final int header_container = R.id.header_container;
    public static final int header_lottie_left = R.id.header_lottie_left;
    public static final int header_lottie_right = R.id.header_lottie_right;
    public static final int hint = R.id.hint;
    public static final int logged_in_container = R.id.logged_in_container;
    public static final int logged_in_hint = R.id.logged_in_hint;
    public static final int logged_out_container = R.id.logged_out_container;
    public static final int login_hint = R.id.login_hint;
    public static final int login_state_icon = R.id.login_state_icon;
    public static final int nick_name = R.id.nick_name;
    public static final int prime_tab_container = R.id.prime_tab_container;
    public static final int prime_tab_layout = R.id.prime_tab_layout;
    public static final int second_login_state_icon = R.id.second_login_state_icon;
    public static final int status = R.id.status;
    public static final int sub_title = R.id.sub_title;
    public static final int tab_strip = R.id.tab_strip;
    public static final int tabs_container = R.id.tabs_container;
    public static final int top_background = R.id.top_background;
    public static final int top_header = R.id.top_header;

    private MineViewIds() {
    }
}
