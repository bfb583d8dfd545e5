package com.kwai.theater.component.slide.detail;

import com.kwai.theater.R;

/**
 * The view ids that the episode page's views and presenters look up, each under its resource name.
 */
public final class SlideDetailIds {
    public static final int actorTubeCover = R.id.actorTubeCover;
    public static final int actorTubeCoverContainer = R.id.actorTubeCoverContainer;
    public static final int actorTubeEpisodeCount = R.id.actorTubeEpisodeCount;
    public static final int actorTubeName = R.id.actorTubeName;
    public static final int actorTubeRoot = R.id.actorTubeRoot;
    public static final int actorTubeTag = R.id.actorTubeTag;
    public static final int actorTubeViewCount = R.id.actorTubeViewCount;
    public static final int actorsContainer = R.id.actorsContainer;
    public static final int ad_free_hint_text_outer = R.id.ad_free_hint_text_outer;
    public static final int ad_label_container = R.id.ad_label_container;
    public static final int ad_label_text = R.id.ad_label_text;
    public static final int block_hint_area_outer = R.id.block_hint_area_outer;
    public static final int block_hint_line_outer = R.id.block_hint_line_outer;
    public static final int block_hint_text_outer = R.id.block_hint_text_outer;
    public static final int bottom_pendant_image = R.id.bottom_pendant_image;
    public static final int bottom_pendant_text = R.id.bottom_pendant_text;
    public static final int bottom_pendant_zone = R.id.bottom_pendant_zone;
    public static final int close_icon = R.id.close_icon;
    public static final int collapse_view = R.id.collapse_view;
    public static final int cover_image = R.id.cover_image;
    public static final int danmakuTextStyleTag = R.id.danmakuTextStyleTag;
    public static final int danmaku_enter_layout_container = R.id.danmaku_enter_layout_container;
    public static final int detail_tube_unlock_plc_container = R.id.detail_tube_unlock_plc_container;
    public static final int dialog_title_amount = R.id.dialog_title_amount;
    public static final int dialog_title_prefix = R.id.dialog_title_prefix;
    public static final int dialog_title_suffix = R.id.dialog_title_suffix;
    public static final int dialog_title_unlogin = R.id.dialog_title_unlogin;
    public static final int episode_count_arrow = R.id.episode_count_arrow;
    public static final int episode_count_text = R.id.episode_count_text;
    public static final int episode_recycler_view = R.id.episode_recycler_view;
    public static final int episode_select_layout = R.id.episode_select_layout;
    public static final int expand_view = R.id.expand_view;
    public static final int firstActorAvatar = R.id.firstActorAvatar;
    public static final int firstActorLayout = R.id.firstActorLayout;
    public static final int firstActorName = R.id.firstActorName;
    public static final int firstActorRole = R.id.firstActorRole;
    public static final int grid_panel_container = R.id.grid_panel_container;
    public static final int guide_area = R.id.guide_area;
    public static final int hor_ad_free_hint_text_outer = R.id.hor_ad_free_hint_text_outer;
    public static final int hor_block_hint_text_outer = R.id.hor_block_hint_text_outer;
    public static final int iaaPlcView = R.id.iaaPlcView;
    public static final int ksad_bottom_content_container = R.id.ksad_bottom_content_container;
    public static final int ksad_fragment_container = R.id.ksad_fragment_container;
    public static final int ksad_photo_detail_bottom_toolbar = R.id.ksad_photo_detail_bottom_toolbar;
    public static final int ksad_swipe = R.id.ksad_swipe;
    public static final int ksad_video_container = R.id.ksad_video_container;
    public static final int ksad_video_control_button = R.id.ksad_video_control_button;
    public static final int ksad_video_first_frame = R.id.ksad_video_first_frame;
    public static final int ksad_video_player = R.id.ksad_video_player;
    public static final int moreFuncLeftContainer = R.id.moreFuncLeftContainer;
    public static final int moreFuncRightContainer = R.id.moreFuncRightContainer;
    public static final int moreFuncSeparator = R.id.moreFuncSeparator;
    public static final int negative_text = R.id.negative_text;
    public static final int open_selection_button = R.id.open_selection_button;
    public static final int positive_text = R.id.positive_text;
    public static final int recommended_tube_list = R.id.recommended_tube_list;
    public static final int reportCloseButton = R.id.reportCloseButton;
    public static final int reportItemContainer = R.id.reportItemContainer;
    public static final int reportPanelContent = R.id.reportPanelContent;
    public static final int reportPanelRoot = R.id.reportPanelRoot;
    public static final int reportSubmitButton = R.id.reportSubmitButton;
    public static final int right_arrow_icon_outer = R.id.right_arrow_icon_outer;
    public static final int secondActorAvatar = R.id.secondActorAvatar;
    public static final int secondActorLayout = R.id.secondActorLayout;
    public static final int secondActorName = R.id.secondActorName;
    public static final int secondActorRole = R.id.secondActorRole;
    public static final int slide_detail_photo_root_container = R.id.slide_detail_photo_root_container;
    public static final int slide_up_icon_outer = R.id.slide_up_icon_outer;
    public static final int tab_recycler_view = R.id.tab_recycler_view;
    public static final int tube_reco_popup_close = R.id.tube_reco_popup_close;
    public static final int tube_reco_popup_content = R.id.tube_reco_popup_content;
    public static final int tube_reco_popup_list = R.id.tube_reco_popup_list;

    private SlideDetailIds() {
    }
}
