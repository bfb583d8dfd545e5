/*
 * Names every int element-type code: 244 constants that cover each value from 0 to 243 exactly
 * once, so the next unused code is 244. Constants are sorted by name rather than by value. That
 * places related codes far apart and puts the EVOCK_, FORCE_, MIDDLE_, SPLASH_, TAG and UNKONWN
 * names after the ELEMENT_ block. SOURCE retention discards the annotation at compile time. Each
 * constant is a compile-time int, so code using it holds the number itself, and renumbering needs
 * every user recompiled.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ElementType {
    /**
     * Code 19; the names holding ACTION_BAR or ACTIONBAR are scattered between 2 and 243 rather
     * than forming one run, so no numeric range selects them.
     */
    public static final int ELEMENT_ACTION_BAR = 19;
    /**
     * Code 165 closes the run 162 to 165 it shares with the ANVIDEO codes: confirmed 162, close
     * 163 and PLAYEND_ANVIDEO 164.
     */
    public static final int ELEMENT_AD_AUTO_CLOSE_IMPRESSION = 165;
    public static final int ELEMENT_ANVIDEO_CLOSE = 163;
    public static final int ELEMENT_ANVIDEO_CONFIRMED = 162;
    /**
     * Code 202 pairs with ELEMENT_SMALL_BROKEN_FRAME at 203, the next value.
     */
    public static final int ELEMENT_BIG_BROKEN_FRAME = 202;
    /**
     * The BIG_CARD codes form the run 127 to 130: impression 127, close click 128, submit click
     * 129, landing page 130, listed here by name rather than in that order.
     */
    public static final int ELEMENT_BIG_CARD_CLOSE_CLICK = 128;
    public static final int ELEMENT_BIG_CARD_ENTER_LANDING_PAGE = 130;
    public static final int ELEMENT_BIG_CARD_IMPRESSION = 127;
    public static final int ELEMENT_BIG_CARD_SUBMIT_CLICK = 129;
    /**
     * Code 137; its neighbours 135, 136 and 138 belong to the goods review page, goods detail page
     * and goods item names.
     */
    public static final int ELEMENT_BIG_SHOP_CARD = 137;
    public static final int ELEMENT_BLANK_AREA_CLICK = 79;
    public static final int ELEMENT_BLUE_V = 197;
    public static final int ELEMENT_BUBBLE_RAIN = 238;
    /**
     * Code 58 stands apart from the other bullet codes, impression 29 and click 30, and from the
     * privacy bullet run 72 to 75.
     */
    public static final int ELEMENT_BULLET_CANCEL_LIKE = 58;
    public static final int ELEMENT_BULLET_CLICK = 30;
    public static final int ELEMENT_BULLET_IMPRESSION = 29;
    /**
     * Coupon 50 directly follows business goods at 49.
     */
    public static final int ELEMENT_BUSINESS_COUPON = 50;
    public static final int ELEMENT_BUSINESS_GOODS = 49;
    public static final int ELEMENT_BUTTON = 194;
    public static final int ELEMENT_CAPTION_CLICK = 59;
    public static final int ELEMENT_CARD_ACTION_BAR_CLICK = 67;
    /**
     * Codes 240 and 241 go to ELEMENT_CARD_SHAKE and this constant, next to the 238 and 239 of the
     * bubble rain and industry coupon names.
     */
    public static final int ELEMENT_CARD_BREATH = 241;
    public static final int ELEMENT_CARD_DOWNLOAD_CNT_CLICK = 62;
    public static final int ELEMENT_CARD_ENTER_LIVEROOM = 209;
    /**
     * The card icon group spans 6 to 8 (icon, name, comment), while its other-area click is 34,
     * outside that run.
     */
    public static final int ELEMENT_CARD_ICON_CLICK = 6;
    public static final int ELEMENT_CARD_ICON_COMMENT_CLICK = 8;
    public static final int ELEMENT_CARD_ICON_NAME_CLICK = 7;
    public static final int ELEMENT_CARD_ICON_OTHERAREA_CLICK = 34;
    public static final int ELEMENT_CARD_IMPRESSION = 16;
    public static final int ELEMENT_CARD_LABEL_CLICK = 64;
    public static final int ELEMENT_CARD_LEFT_ACTION_BAR_CLICK = 118;
    public static final int ELEMENT_CARD_NON_ACTION_BAR_CLICK = 117;
    /**
     * Picture codes run in threes from 35 to 43: plain clicks 35 to 37, titles 38 to 40, subtitles
     * 41 to 43, each ordered ONE, TWO, THREE. The code for index n in a group is its ONE value
     * plus n minus 1, so title TWO gives 38 + 2 - 1 = 39.
     */
    public static final int ELEMENT_CARD_PICTURE_CLICK_ONE = 35;
    public static final int ELEMENT_CARD_PICTURE_CLICK_THREE = 37;
    public static final int ELEMENT_CARD_PICTURE_CLICK_TWO = 36;
    public static final int ELEMENT_CARD_PICTURE_SUBTITLE_CLICK_ONE = 41;
    public static final int ELEMENT_CARD_PICTURE_SUBTITLE_CLICK_THREE = 43;
    public static final int ELEMENT_CARD_PICTURE_SUBTITLE_CLICK_TWO = 42;
    public static final int ELEMENT_CARD_PICTURE_TITLE_CLICK_ONE = 38;
    public static final int ELEMENT_CARD_PICTURE_TITLE_CLICK_THREE = 40;
    public static final int ELEMENT_CARD_PICTURE_TITLE_CLICK_TWO = 39;
    /**
     * Codes 61 to 64 cover the rank, download count, tag and label clicks, and 67 and 68 the card
     * action bar and view detail clicks.
     */
    public static final int ELEMENT_CARD_RANK_CLICK = 61;
    /**
     * Reco click 81 follows reco impression 80.
     */
    public static final int ELEMENT_CARD_RECO_CLICK = 81;
    public static final int ELEMENT_CARD_RECO_IMPRESSION = 80;
    public static final int ELEMENT_CARD_SHAKE = 240;
    public static final int ELEMENT_CARD_STRONG_STYLE = 143;
    public static final int ELEMENT_CARD_TAG_CLICK = 63;
    public static final int ELEMENT_CARD_VIEW_DETAIL_CLICK = 68;
    public static final int ELEMENT_CARD_WEAK_STYLE = 144;
    /**
     * Code 110 sits between ELEMENT_PAUSE at 109 and the pause and continue download codes 111 to
     * 113.
     */
    public static final int ELEMENT_CLEARSCREEN = 110;
    public static final int ELEMENT_CLOSE_ICON = 69;
    /**
     * The three COMBINATION action bars are not consecutive: 1 and 2 take 199 and 200, but 3 takes
     * 243, the highest code in the set.
     */
    public static final int ELEMENT_COMBINATION1_ACTION_BAR = 199;
    public static final int ELEMENT_COMBINATION2_ACTION_BAR = 200;
    public static final int ELEMENT_COMBINATION3_ACTION_BAR = 243;
    public static final int ELEMENT_COMMENTS_ACTION_BAR_IMPRESSION = 89;
    /**
     * Comment area codes 26 to 28 are icon, name and detail, after comment click 23, comment
     * detail 24 and left slide 25.
     */
    public static final int ELEMENT_COMMENT_AREA_DETAIL_CLICK = 28;
    public static final int ELEMENT_COMMENT_AREA_ICON_CLICK = 26;
    public static final int ELEMENT_COMMENT_AREA_NAME_CLICK = 27;
    /**
     * Search word codes are 223 for photo caption, 224 for comment caption and 225 for comment
     * guess.
     */
    public static final int ELEMENT_COMMENT_CAPTION_SEARCH_WORD = 224;
    public static final int ELEMENT_COMMENT_CLICK = 23;
    public static final int ELEMENT_COMMENT_DETAIL_CLICK = 24;
    public static final int ELEMENT_COMMENT_GUESS_SEARCH_WORD = 225;
    public static final int ELEMENT_COMMENT_ITEM_CLICK = 60;
    public static final int ELEMENT_COMMENT_TOP_BAR_IMPRESSION = 213;
    /**
     * Confirm-closed-card codes run 103 to 106: impression, stay, leave, blank area; sorting by
     * name lists them as 106, 103, 105, 104.
     */
    public static final int ELEMENT_CONFIRM_CLOSED_CARD_BLANK_AREA_CLICK = 106;
    public static final int ELEMENT_CONFIRM_CLOSED_CARD_IMPRESSION = 103;
    public static final int ELEMENT_CONFIRM_CLOSED_CARD_LEAVE_CLICK = 105;
    public static final int ELEMENT_CONFIRM_CLOSED_CARD_STAY_CLICK = 104;
    public static final int ELEMENT_CONFIRM_DOWNLOAD_POPUP_WINDOW_POSITIVE_CLICK = 44;
    public static final int ELEMENT_CONTINUE_DOWNLOAD_CONFIRMED = 112;
    public static final int ELEMENT_CONVERSION_NOTICE_IMPRESSION = 93;
    /**
     * Copy-code and obtain names fill 169 to 176: obtain impression 169, copy code impression 170,
     * obtain click 171, prompt copy 172, success window 173, confirm 174, close 175, toast 176.
     */
    public static final int ELEMENT_COPY_CODE_CLOSE_CLICK = 175;
    public static final int ELEMENT_COPY_CODE_CONFIRM_CLICK = 174;
    public static final int ELEMENT_COPY_CODE_IMPRESSION = 170;
    public static final int ELEMENT_COVER_ACTION_BAR = 4;
    public static final int ELEMENT_COVER_LAYER = 14;
    public static final int ELEMENT_DIRECT_H5_PAGE = 207;
    /**
     * Double-confirm codes are impression 229, click 230 and cancel 231.
     */
    public static final int ELEMENT_DOUBLE_CONFIRM_CANCEL_CLICK = 231;
    public static final int ELEMENT_DOUBLE_CONFIRM_CLICK = 230;
    public static final int ELEMENT_DOUBLE_CONFIRM_IMPRESSION = 229;
    public static final int ELEMENT_DOWNLOAD_CARD_IMPRESSION = 86;
    /**
     * Download delete codes 53 and 54 are followed by the download management entry run:
     * impression 55, click 56, close 57.
     */
    public static final int ELEMENT_DOWNLOAD_DELETE_CANCELLED = 53;
    public static final int ELEMENT_DOWNLOAD_DELETE_CONFIRMED = 54;
    public static final int ELEMENT_DOWNLOAD_MANAGEMENT_ENTRY_CLICK = 56;
    public static final int ELEMENT_DOWNLOAD_MANAGEMENT_ENTRY_CLOSE = 57;
    public static final int ELEMENT_DOWNLOAD_MANAGEMENT_ENTRY_IMPRESSION = 55;
    /**
     * The forever toast, 85, follows the plain toast at 84.
     */
    public static final int ELEMENT_DOWNLOAD_MEMORY_FORBIDDEN_FOREVER_TOAST = 85;
    public static final int ELEMENT_DOWNLOAD_MEMORY_FORBIDDEN_TOAST = 84;
    public static final int ELEMENT_ECOMMERCE_INDUSTRY_COUPON = 239;
    public static final int ELEMENT_EXTEND_CLICK = 51;
    public static final int ELEMENT_FALL_ICON = 201;
    public static final int ELEMENT_FINGER_SWIPE = 190;
    public static final int ELEMENT_FINGER_SWIPE_ACTIONBAR = 193;
    public static final int ELEMENT_FRONT_LANDING_PAGE = 204;
    /**
     * Codes 94 to 98 interleave the VPN authority guide (impression 94, authorization 96,
     * cancelled 97) with install interception description 95 and this click at 98.
     */
    public static final int ELEMENT_GET_INSTALL_INTERCEPTION_CLICK = 98;
    public static final int ELEMENT_GET_POINTS = 119;
    public static final int ELEMENT_GOODS_DETAIL_PAGE = 136;
    public static final int ELEMENT_GOODS_ITEM = 138;
    public static final int ELEMENT_GOODS_ITEM_CARD = 208;
    public static final int ELEMENT_GOODS_PHOTO_IMPRESSION = 178;
    public static final int ELEMENT_GOODS_REVIEW_PAGE = 135;
    public static final int ELEMENT_GUAID_AREA = 133;
    public static final int ELEMENT_IMMEDIATELY_OBTAIN_CLICK = 171;
    public static final int ELEMENT_IMMEDIATELY_OBTAIN_IMPRESSION = 169;
    public static final int ELEMENT_INSTALL_INTERCEPTION_DESCRIPTION_CLICK = 95;
    public static final int ELEMENT_INSTALL_NOTICE_CLOSED = 116;
    public static final int ELEMENT_INSTALL_NOTICE_IMPRESSION = 92;
    public static final int ELEMENT_INTERACTIVE_COVER_TAG = 65;
    public static final int ELEMENT_INTERACTIVE_PHOTO_TAG = 66;
    public static final int ELEMENT_ITEM_CARD_CLICK = 142;
    public static final int ELEMENT_ITEM_CLOSE_ICON_CLICK = 145;
    public static final int ELEMENT_ITEM_HOT_BUY_STYLE = 210;
    public static final int ELEMENT_ITEM_PLAY_BACK_CLICK = 141;
    /**
     * Label impression and click are 20 and 21; the white label impression is far off at 221.
     */
    public static final int ELEMENT_LABEL_CLICK = 21;
    public static final int ELEMENT_LABEL_IMPRESSION = 20;
    public static final int ELEMENT_LABEL_IMPRESSION_WHITE = 221;
    public static final int ELEMENT_LEFT_SLIDE_CLICK = 25;
    public static final int ELEMENT_LIVE_GOOD_LUCK = 219;
    public static final int ELEMENT_LIVE_RESERVATION = 220;
    public static final int ELEMENT_MERCHANT_SHOPPING = 5;
    public static final int ELEMENT_MIDDLE_PAGE_CLICK = 179;
    public static final int ELEMENT_NEGATIVE_ENTRANCE = 226;
    public static final int ELEMENT_NEO_PENDANT_MERCHANT_COUPON = 195;
    public static final int ELEMENT_NEW_GOODS_REMINDING = 134;
    public static final int ELEMENT_NOT_DOWNLOAD_GUIDE = 206;
    public static final int ELEMENT_OBTAIN_SUCCESS_WINDOW_IMPRESSION = 173;
    public static final int ELEMENT_ONEBUTTON_INSTALL_CLICK = 52;
    public static final int ELEMENT_PAGE = 189;
    public static final int ELEMENT_PAUSE = 109;
    public static final int ELEMENT_PAUSE_BUTTOM_CLICK = 147;
    public static final int ELEMENT_PAUSE_DOWNLOAD_CONFIRMED = 113;
    public static final int ELEMENT_PAUSE_DOWNLOAD_CONFIRMED_IMPRESSION = 111;
    /**
     * Pendant-named codes are scattered: 13, 31, 45 to 48, 121, 192, and 195 for the neo pendant
     * coupon.
     */
    public static final int ELEMENT_PENDANT = 13;
    public static final int ELEMENT_PENDANT_BUTTON_CLICK = 46;
    public static final int ELEMENT_PENDANT_CLICK = 31;
    public static final int ELEMENT_PENDANT_ICON_CLICK = 45;
    public static final int ELEMENT_PENDANT_ICON_DESCRIPTION_CLICK = 121;
    public static final int ELEMENT_PENDANT_NAME_CLICK = 47;
    public static final int ELEMENT_PENDANT_OTHER_AREA_CLICK = 48;
    public static final int ELEMENT_PENDANT_TRY_PLAY = 192;
    public static final int ELEMENT_PERMISSION_INFO = 91;
    public static final int ELEMENT_PHOTO = 218;
    public static final int ELEMENT_PHOTO_CAPTION_SEARCH_WORD = 223;
    public static final int ELEMENT_PHOTO_CLICK = 83;
    public static final int ELEMENT_PICTURE = 228;
    public static final int ELEMENT_PLAYABLE_JUMP_OVER = 82;
    /**
     * Aggregate card impressions are 232 for retain and 233 for play end, just before the playlet
     * run 234 to 236.
     */
    public static final int ELEMENT_PLAYEND_AGG_CARD_IMPRESSION = 233;
    public static final int ELEMENT_PLAYEND_ANVIDEO = 164;
    /**
     * Codes 9 to 12 are the play-end icon, title, description and app score clicks; 17 and 18 are
     * the end and detail call impressions.
     */
    public static final int ELEMENT_PLAYEND_APP_SCORE_CLICK = 12;
    public static final int ELEMENT_PLAYEND_CARD_IMPRESSION = 87;
    public static final int ELEMENT_PLAYEND_FORM_CARD_CLICK = 102;
    public static final int ELEMENT_PLAYEND_GOODS_CARD = 211;
    public static final int ELEMENT_PLAYEND_ICON_RECO_CLICK = 88;
    public static final int ELEMENT_PLAYEND_LIVE_AUTHOR_CARD = 212;
    /**
     * Codes 99 to 102 are the playing landing page impression, then the playing form card
     * impression and click, then the play-end form card click.
     */
    public static final int ELEMENT_PLAYING_FORM_CARD_CLICK = 101;
    public static final int ELEMENT_PLAYING_FORM_CARD_IMPRESSION = 100;
    public static final int ELEMENT_PLAYING_LANDINGPAGE_IMPRESSION = 99;
    public static final int ELEMENT_PLAYLET_FAVORITES = 235;
    public static final int ELEMENT_PLAYLET_MORE = 234;
    public static final int ELEMENT_PLAYLET_SELECTTIONS = 236;
    public static final int ELEMENT_PLAY_AGAIN_ON_COVER_LAYER = 15;
    public static final int ELEMENT_PLAY_CONTINUE = 181;
    public static final int ELEMENT_PLAY_DETAIL_CALL_IMPRESSION = 18;
    public static final int ELEMENT_PLAY_END_CALL_IMPRESSION = 17;
    public static final int ELEMENT_PLAY_END_ICON_CLICK = 9;
    public static final int ELEMENT_PLAY_END_ICON_DESCRIPTION_CLICK = 11;
    public static final int ELEMENT_PLAY_END_ICON_TITLE_CLICK = 10;
    public static final int ELEMENT_PLAY_END_SHAKE_ACTION_BAR = 205;
    public static final int ELEMENT_PLAY_PAUSE = 180;
    /**
     * The POPLAY picture impression, close click and other click take 154 to 156.
     */
    public static final int ELEMENT_POPLAY_CLOSE_CLICK = 155;
    public static final int ELEMENT_POPLAY_FALL_IOCN = 222;
    public static final int ELEMENT_POPLAY_OTHER_CLICK = 156;
    public static final int ELEMENT_POPLAY_PICTURE_IMPRESSION = 154;
    public static final int ELEMENT_POP_UP = 191;
    public static final int ELEMENT_PORTRAIT_CLICK = 22;
    /**
     * Privacy codes fill 70 to 78: impression 70, click 71, bullet impression 72 with click,
     * cancel and return at 73 to 75, prompt impression 76, and its click and slide closes at 77
     * and 78; privacy policy is 90.
     */
    public static final int ELEMENT_PRIVACY_BULLET_CLICK = 73;
    public static final int ELEMENT_PRIVACY_BULLET_CLICK_CANCELLED = 74;
    public static final int ELEMENT_PRIVACY_BULLET_CLICK_RETURNED = 75;
    public static final int ELEMENT_PRIVACY_BULLET_IMPRESSION = 72;
    public static final int ELEMENT_PRIVACY_CLICK = 71;
    public static final int ELEMENT_PRIVACY_IMPRESSION = 70;
    public static final int ELEMENT_PRIVACY_POLICY = 90;
    public static final int ELEMENT_PRIVACY_PROMPT_CLICK_CLOSED = 77;
    public static final int ELEMENT_PRIVACY_PROMPT_IMPRESSION = 76;
    public static final int ELEMENT_PRIVACY_PROMPT_SLIDE_CLOSED = 78;
    public static final int ELEMENT_PROGRESS_BUTTON_CLICK = 148;
    /**
     * Prompt click 214 comes before prompt detail impression 215 and detail close 216.
     */
    public static final int ELEMENT_PROMPT_CLICK = 214;
    public static final int ELEMENT_PROMPT_COPY_CODE_CLICK = 172;
    public static final int ELEMENT_PROMPT_DETAIL_CLOSE = 216;
    public static final int ELEMENT_PROMPT_DETAIL_IMPRESSION = 215;
    public static final int ELEMENT_RECOMMEND_CARD_ICON_CLICK = 183;
    public static final int ELEMENT_RECOMMEND_CARD_IMPRESSION = 182;
    public static final int ELEMENT_RESERVE_DOWNLOAD = 196;
    public static final int ELEMENT_RETAIN_AGG_CARD_IMPRESSION = 232;
    /**
     * Retain card codes are impression 149, continue 150, leave 151 and, apart from them, failed
     * impression 168.
     */
    public static final int ELEMENT_RETAIN_CARD_CONTINUE_CLICK = 150;
    public static final int ELEMENT_RETAIN_CARD_FAILED_IMPRESSION = 168;
    public static final int ELEMENT_RETAIN_CARD_IMPRESSION = 149;
    public static final int ELEMENT_RETAIN_CARD_LEAVE_CLICK = 151;
    public static final int ELEMENT_RETURN_LIVEROOM_CLICK = 146;
    public static final int ELEMENT_ROTATE_ACTION_BAR = 184;
    public static final int ELEMENT_ROTATE_SHAKE_ACTION_BAR = 227;
    public static final int ELEMENT_SEARCH_PHOTO_CLICK = 122;
    public static final int ELEMENT_SEARCH_TOPIC_CLICK = 126;
    public static final int ELEMENT_SECOND_IMPRESSION = 242;
    public static final int ELEMENT_SHAKE_ACTION_BAR = 185;
    public static final int ELEMENT_SMALL_BROKEN_FRAME = 203;
    /**
     * Splash codes open the numbering with splash 1, action bar 2 and jump over 3; the other
     * splash names are spread from 114 to 217.
     */
    public static final int ELEMENT_SPLASH = 1;
    public static final int ELEMENT_SPLASH_ACTION_BAR = 2;
    public static final int ELEMENT_SPLASH_BALL_ROLL_CLICK = 186;
    public static final int ELEMENT_SPLASH_CARD_ACTIONBAR = 217;
    public static final int ELEMENT_SPLASH_ENTER_HOMEPAGE_BUTTON_CLICK = 114;
    public static final int ELEMENT_SPLASH_FLIP_X_CLICK = 187;
    public static final int ELEMENT_SPLASH_FLIP_Y_CLICK = 188;
    public static final int ELEMENT_SPLASH_INTERACTION_ROTATE_CLICK = 157;
    public static final int ELEMENT_SPLASH_JUMP_OVER = 3;
    public static final int ELEMENT_SPLASH_SHAKE_CLICK = 166;
    public static final int ELEMENT_SPLASH_SLIDE_CLICK = 167;
    public static final int ELEMENT_SPLASH_SMALL_WINDOW_IMPRESSION = 115;
    public static final int ELEMENT_SPLASH_SMALL_WINDOW_PICTURE_IMPRESSION = 125;
    public static final int ELEMENT_STORE = 198;
    public static final int ELEMENT_STRONG_CARD = 139;
    public static final int ELEMENT_SURPRISE_BOX = 237;
    public static final int ELEMENT_SURVEY = 120;
    public static final int ELEMENT_TAG_CLICK = 108;
    public static final int ELEMENT_TOAST_CLOSE = 131;
    public static final int ELEMENT_TOAST_COPY_CODE_IMPRESSION = 176;
    public static final int ELEMENT_TROLLEY_IMPRESSION = 177;
    public static final int ELEMENT_VISIRER_AREA = 132;
    /**
     * Volume off 32 and volume on 33 are consecutive.
     */
    public static final int ELEMENT_VOLUME_OFF_CLICK = 32;
    public static final int ELEMENT_VOLUME_ON_CLICK = 33;
    public static final int ELEMENT_VPN_AUTHORITY_GUIDE_CANCELLED = 97;
    public static final int ELEMENT_VPN_AUTHORITY_GUIDE_IMPRESSION = 94;
    public static final int ELEMENT_VPN_AUTHORIZATION_CLICK = 96;
    public static final int ELEMENT_WEAK_CARD = 140;
    /**
     * The EVOCK double card codes are impression 158, OK 159 and cancel 160; sorting by name moves
     * them below every ELEMENT_ constant.
     */
    public static final int EVOCK_DOUBLE_CARD_CANCEL_CLICK = 160;
    public static final int EVOCK_DOUBLE_CARD_IMPRESSION = 158;
    public static final int EVOCK_DOUBLE_CARD_OK_CLICK = 159;
    public static final int FORCE_WATCH_ELEMENT_IMPRESSION = 161;
    /**
     * Middle page download 152 and back 153 have no ELEMENT_ prefix, unlike
     * ELEMENT_MIDDLE_PAGE_CLICK at 179.
     */
    public static final int MIDDLE_PAGE_BACK_BUTTON_CLICK = 153;
    public static final int MIDDLE_PAGE_DOWNLOAD_BUTTON_CLICK = 152;
    /**
     * Splash conversion button 123 and skipped impression 124 sit between search photo 122 and the
     * splash small window picture 125.
     */
    public static final int SPLASH_CONVERSION_BUTTON_IMPRESSION = 123;
    public static final int SPLASH_SKIPED_5S_IMPRESSION = 124;
    /**
     * TAG, code 107, has no ELEMENT_ prefix; ELEMENT_TAG_CLICK follows it at 108.
     */
    public static final int TAG = 107;
    /**
     * Zero is the default of an unset Java int, so an element type never assigned reads as this
     * constant.
     */
    public static final int UNKONWN_ELEMENT_TYPE = 0;
}
