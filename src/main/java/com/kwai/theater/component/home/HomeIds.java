package com.kwai.theater.component.home;

import com.kwai.theater.component.home.R;

/**
 * Ids of the home screen's views, by the names their callers use.
 */
public final class HomeIds {
    public static final int action_text = R.id.action_text;
    public static final int bottom_tab_bar = R.id.bottom_tab_bar;
    public static final int btn_agree = R.id.btn_agree;
    public static final int btn_disagree = R.id.btn_disagree;
    public static final int close_button_left = R.id.close_button_left;
    public static final int close_button_right = R.id.close_button_right;
    public static final int coin_count_text = R.id.coin_count_text;
    public static final int content_container = R.id.content_container;
    public static final int deeplink_close = R.id.deeplink_close;
    public static final int deeplink_favorite = R.id.deeplink_favorite;
    public static final int deeplink_icon = R.id.deeplink_icon;
    public static final int deeplink_sub_title = R.id.deeplink_sub_title;
    public static final int deeplink_title = R.id.deeplink_title;
    public static final int deeplink_watch = R.id.deeplink_watch;
    public static final int dismiss_left = R.id.dismiss_left;
    public static final int dismiss_right = R.id.dismiss_right;
    public static final int featureContainer = R.id.feature_container;
    public static final int floatingIcon = R.id.floating_icon;
    public static final int hint_text = R.id.hint_text;
    public static final int iv_close = R.id.iv_close;
    public static final int login_coin_text = R.id.login_coin_text;
    public static final int login_container = R.id.login_container;
    public static final int login_icon = R.id.login_icon;
    public static final int login_title = R.id.login_title;
    public static final int novel_hint_bg = R.id.novel_hint_bg;
    public static final int novel_hint_icon = R.id.novel_hint_icon;
    public static final int novel_hint_text_container = R.id.novel_hint_text_container;
    public static final int pendant_container = R.id.pendant_container;
    public static final int pendant_icon = R.id.pendant_icon;
    public static final int progress_animation = R.id.progress_animation;
    public static final int progress_bar = R.id.progress_bar;
    public static final int root_container = R.id.root_container;
    public static final int slidingIcon = R.id.sliding_icon;
    public static final int spark_animation = R.id.spark_animation;
    public static final int tabIcon = R.id.tab_icon;
    public static final int tabIconLottie = R.id.tab_icon_lottie;
    public static final int tabSelectBg = R.id.tab_select_bg;
    public static final int tabSelectText = R.id.tab_select_text;
    public static final int tabTips = R.id.tab_tips;
    public static final int tabUnselectText = R.id.tab_unselect_text;
    public static final int tab_icon = R.id.tab_icon;
    public static final int tab_icon_container = R.id.tab_icon_container;
    public static final int tab_lottie_icon = R.id.tab_lottie_icon;
    public static final int tab_select_bg = R.id.tab_select_bg;
    public static final int tab_select_title = R.id.tab_select_title;
    public static final int tab_tips_text = R.id.tab_tips_text;
    public static final int tab_unselect_text = R.id.tab_unselect_text;
    public static final int title = R.id.title;
    public static final int tv_agree = R.id.tv_agree;
    public static final int tv_bottom = R.id.tv_bottom;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_privacy = R.id.tv_privacy;
    public static final int updateLottieView = R.id.update_lottie_view;
    public static final int versionText = R.id.version_text;
    public static final int welfare_coin_text = R.id.welfare_coin_text;
    public static final int welfare_container = R.id.welfare_container;
    public static final int welfare_icon = R.id.welfare_icon;

    private HomeIds() {
    }
}
