package com.kwai.theater.component.mine;

import com.kwai.theater.component.mine.R;

/**
 * Drawables of the mine pages, by the names their callers use.
 */
public final class MineDrawables {
    public static final int BACKGROUND_DRAWABLE = R.drawable.background_drawable;
    public static final int PLACEHOLDER = R.drawable.placeholder;
    public static final int PLACEHOLDER_DARK = R.drawable.placeholder_dark;
    public static final int SELECTED_ICON = R.drawable.selected_icon;
    public static final int SELECTED_ICON_DARK = R.drawable.selected_icon_dark;
    public static final int UNSELECTED_ICON = R.drawable.unselected_icon;
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int avatar_placeholder_new_style = R.drawable.avatar_placeholder_new_style;
    public static final int collected = R.drawable.collected;
    public static final int coverPlaceholder = R.drawable.cover_placeholder;
    public static final int cover_empty = R.drawable.cover_empty;
    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int favoriteIconDark = R.drawable.favorite_icon_dark;
    public static final int favoriteIconLight = R.drawable.favorite_icon_light;
    public static final int historyBackground = R.drawable.history_background;
    public static final int historySelected = R.drawable.history_selected;
    public static final int historyUnselected = R.drawable.history_unselected;
    public static final int ic_batch_collect = R.drawable.ic_batch_collect;
    public static final int ic_batch_collect_new = R.drawable.ic_batch_collect_new;
    public static final int ic_download_selected = R.drawable.ic_download_selected;
    public static final int ic_download_selected_dark = R.drawable.ic_download_selected_dark;
    public static final int ic_download_unselected = R.drawable.ic_download_unselected;
    public static final int iconDark = R.drawable.icon_dark;
    public static final int iconLight = R.drawable.icon_light;
    public static final int iconSelected = R.drawable.icon_selected;
    public static final int iconUnselected = R.drawable.icon_unselected;
    public static final int login_icon_logged_in = R.drawable.login_icon_logged_in;
    public static final int login_icon_logged_out = R.drawable.login_icon_logged_out;
    public static final int mine_tab_text_color = R.color.mine_tab_text_color;
    public static final int mine_tab_text_color_new_style = R.color.mine_tab_text_color_new_style;
    public static final int novel_cover_placeholder = R.drawable.novel_cover_placeholder;
    public static final int preferenceFemaleChannel = R.drawable.preference_female_channel;
    public static final int preferenceMaleChannel = R.drawable.preference_male_channel;
    public static final int preference_option_normal_bg = R.drawable.preference_option_normal_bg;
    public static final int purchased_cover_default = R.drawable.purchased_cover_default;
    public static final int purchased_cover_placeholder = R.drawable.purchased_cover_placeholder;
    public static final int select_checked = R.drawable.select_checked;
    public static final int select_checked_new_theme = R.drawable.select_checked_new_theme;
    public static final int select_unchecked = R.drawable.select_unchecked;
    public static final int selectedIconDark = R.drawable.selected_icon_dark;
    public static final int selectedIconLight = R.drawable.selected_icon_light;
    public static final int submit_button_background = R.drawable.submit_button_background;
    public static final int successIcon = R.drawable.success_icon;
    public static final int timePickerBackground = R.drawable.time_picker_background;
    public static final int time_picker_background = R.drawable.time_picker_background;
    public static final int top_background_collapsed = R.drawable.top_background_collapsed;
    public static final int top_background_expanded = R.drawable.top_background_expanded;
    public static final int top_background_new_style = R.drawable.top_background_new_style;
    public static final int transactionsIcon = R.drawable.transactions_icon;
    public static final int uncollected = R.drawable.uncollected;
    public static final int unfavoriteIconDark = R.drawable.unfavorite_icon_dark;
    public static final int unfavoriteIconLight = R.drawable.unfavorite_icon_light;
    public static final int unselectedIcon = R.drawable.unselected_icon;

    private MineDrawables() {
    }
}
