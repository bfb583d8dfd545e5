package com.kwai.theater.component.home;

import com.kwai.theater.component.home.R;

/**
 * Layouts of the home screen, by the names their callers use.
 */
public final class HomeLayoutIds {
    public static final int login_floating_layout = R.layout.login_floating_layout;
    public static final int login_floating_layout_scale_80 = R.layout.login_floating_layout_scale_80;
    public static final int login_floating_layout_weak = R.layout.login_floating_layout_weak;
    public static final int novel_hint_bubble = R.layout.novel_hint_bubble;
    public static final int privacy_confirm_bubble = R.layout.privacy_confirm_bubble;
    public static final int privacy_confirm_bubble_light = R.layout.privacy_confirm_bubble_light;
    public static final int tabItemView = R.layout.tab_item_view;
    public static final int tab_item_view = R.layout.tab_item_view;
    public static final int tube_deeplink_popup = R.layout.tube_deeplink_popup;
    public static final int updateVersionPopup = R.layout.update_version_popup;
    public static final int visitor_edit_bubble = R.layout.visitor_edit_bubble;

    private HomeLayoutIds() {
    }
}
