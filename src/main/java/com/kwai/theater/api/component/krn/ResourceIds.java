package com.kwai.theater.api.component.krn;

/**
 * The view ids of the KRN multi-tab container ({@code R.layout.rn_multi_tabs}) and React Native's
 * native-id tag, by the names its callers use.
 */
public final class ResourceIds {
    public static final int rn_view_pager = R.id.rn_view_pager;
    public static final int rn_app_bar_layout = R.id.rn_app_bar_layout;
    public static final int rn_fg_content = R.id.rn_fg_content;
    public static final int rn_bg_content = R.id.rn_bg_content;
    public static final int rn_fg_content_2 = R.id.rn_fg_content_2;
    public static final int rn_bg_content_2 = R.id.rn_bg_content_2;
    public static final int header = R.id.header;
    public static final int rn_header_container = R.id.rn_header_container;
    public static final int krn_multi_tab_loading_view = R.id.krn_multi_tab_loading_view;
    public static final int krn_multi_tab_error_ll = R.id.krn_multi_tab_error_ll;
    public static final int krn_multi_tab_error_view = R.id.krn_multi_tab_error_view;
    public static final int krn_multi_tab_error_back = R.id.krn_multi_tab_error_back;
    public static final int view_tag_native_id = com.facebook.react.R.id.view_tag_native_id;
}
