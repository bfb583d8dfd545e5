package com.kwai.theater.component.slide.detail;

import com.kwai.theater.R;

/**
 * The drawables that the episode page, its panels and its bullet comments set in code, each under
 * its resource name.
 */
public final class DetailDrawables {
    public static final int FAVORITE_ICON = R.drawable.favorite_icon;
    public static final int FAVORITE_ICON_DARK = R.drawable.favorite_icon_dark;
    public static final int PLACEHOLDER_COVER = R.drawable.placeholder_cover;
    public static final int UNFAVORITE_ICON = R.drawable.unfavorite_icon;
    public static final int UNFAVORITE_ICON_DARK = R.drawable.unfavorite_icon_dark;
    public static final int arrowIcon = R.drawable.arrow_icon;
    public static final int arrowIconDefault = R.drawable.arrow_icon_default;
    public static final int arrowIconNewStyle = R.drawable.arrow_icon_new_style;
    public static final int avatar_default = R.drawable.avatar_default;
    public static final int badgeIconDefault = R.drawable.badge_icon_default;
    public static final int badgeIconNewStyle = R.drawable.badge_icon_new_style;
    public static final int bottomBackgroundCollapsed = R.drawable.bottom_background_collapsed;
    public static final int bottomBackgroundExpanded = R.drawable.bottom_background_expanded;
    public static final int clearScreenOffIcon = R.drawable.clear_screen_off_icon;
    public static final int clearScreenOnIcon = R.drawable.clear_screen_on_icon;
    public static final int colorHeaderIcon = R.drawable.color_header_icon;
    public static final int coverContainerBackground = R.drawable.cover_container_background;
    public static final int coverPlaceholder = R.drawable.cover_placeholder;
    public static final int cover_default = R.drawable.cover_default;
    public static final int danmakuCloseIcon = R.drawable.danmaku_close_icon;
    public static final int danmakuOff = R.drawable.danmaku_off;
    public static final int danmakuOffDark = R.drawable.danmaku_off_dark;
    public static final int danmakuOn = R.drawable.danmaku_on;
    public static final int danmakuOnDark = R.drawable.danmaku_on_dark;
    public static final int danmakuOpenIcon = R.drawable.danmaku_open_icon;
    public static final int danmakuSettingIcon = R.drawable.danmaku_setting_icon;
    public static final int danmaku_off_icon = R.drawable.danmaku_off_icon;
    public static final int danmaku_on_icon = R.drawable.danmaku_on_icon;
    public static final int drama_cover_placeholder = R.drawable.drama_cover_placeholder;
    public static final int footerIcon = R.drawable.footer_icon;
    public static final int hot_board_tag_icon_default = R.drawable.hot_board_tag_icon_default;
    public static final int hot_tag_icon_default = R.drawable.hot_tag_icon_default;
    public static final int ic_favorite = R.drawable.ic_favorite;
    public static final int ic_favorite_disabled = R.drawable.ic_favorite_disabled;
    public static final int input_cursor = R.drawable.input_cursor;
    public static final int kuaishouShareIcon = R.drawable.kuaishou_share_icon;
    public static final int l0 = R.drawable.l0;
    public static final int momentsShareIcon = R.drawable.moments_share_icon;
    public static final int new_theme_danmaku_off_icon = R.drawable.new_theme_danmaku_off_icon;
    public static final int new_theme_danmaku_on_icon = R.drawable.new_theme_danmaku_on_icon;
    public static final int new_theme_input_bg = R.drawable.new_theme_input_bg;
    public static final int new_theme_input_cursor = R.drawable.new_theme_input_cursor;
    public static final int new_theme_send_button_bg = R.drawable.new_theme_send_button_bg;
    public static final int panelBackground = R.drawable.panel_background;
    public static final int pendantDragIcon = R.drawable.pendant_drag_icon;
    public static final int pendantReleaseIcon = R.drawable.pendant_release_icon;
    public static final int posterBackgroundNewStyle = R.drawable.poster_background_new_style;
    public static final int posterGenerateIcon = R.drawable.poster_generate_icon;
    public static final int rewardIcon = R.drawable.reward_icon;
    public static final int rewardIconNight = R.drawable.reward_icon_night;
    public static final int scoreBackgroundNewStyle = R.drawable.score_background_new_style;
    public static final int send_button_bg = R.drawable.send_button_bg;
    public static final int tagBoxIcon = R.drawable.tag_box_icon;
    public static final int trendingBackgroundNewStyle = R.drawable.trending_background_new_style;
    public static final int trendingIconNewStyle = R.drawable.trending_icon_new_style;
    public static final int tube_cover_placeholder = R.drawable.tube_cover_placeholder;
    public static final int tube_panel_collect_tip_bg = R.drawable.tube_panel_collect_tip_bg;
    public static final int tube_panel_collect_tip_bg_themed = R.drawable.tube_panel_collect_tip_bg_themed;
    public static final int unlock_button_bg = R.drawable.unlock_button_bg;
    public static final int unlock_button_bg_dark = R.drawable.unlock_button_bg_dark;
    public static final int w0 = R.drawable.w0;
    public static final int wechatShareIcon = R.drawable.wechat_share_icon;
    public static final int x = R.drawable.x;
    public static final int y = R.drawable.y;

    private DetailDrawables() {
    }
}
