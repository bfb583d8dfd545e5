/*
 * Holds a table of named int codes, all compile-time constants, grouped under one annotation type
 * whose name marks them as follow-source codes. FollowSourceMessages has no methods; its only
 * member is the FollowSource annotation, and that annotation's only content is the constant list.
 * Callers pick a constant by name and pass the plain int along, so the number is the only thing
 * code on either side shares. The annotation is kept in source only, so it can mark which ints
 * hold these codes but cannot be checked at run time. Values run from 0 to 335.
 */
package com.kuaishou.livestream.message.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The interface acts only as a container. It declares no abstract methods, so nothing implements
 * it for behaviour, and its nested annotation is reached as FollowSourceMessages.FollowSource. A
 * type nested in an interface is implicitly public and static, so no instance of anything is
 * needed to reach the constants.
 */
public interface FollowSourceMessages {
    /**
     * With SOURCE retention, the compiler drops the annotation after compiling. It is absent from
     * class files and invisible to reflection, so a check that an int holds a FollowSource code
     * can only happen at compile time or by reading the code. The annotation declares no elements
     * and has no target restriction, so it is written bare on any declaration that holds one of
     * these ints. The constants can be used whether or not the annotation is ever applied.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowSource {
        /**
         * Constants appear in name order, not in numeric order. To add one, scan every value for
         * an unused number; 335 is the highest in use. Java does not reject two names that share a
         * value. Each field is a compile-time constant, so the compiler copies its number into
         * every class that reads it. Changing a number here leaves callers that were already
         * compiled with the old value until they are recompiled. The three ACTIVITY_FUQI_HOMEPAGE
         * codes take the consecutive numbers 145, 146 and 147.
         */
        public static final int ACTIVITY_FUQI_HOMEPAGE_AUTHOR_OVERT = 145;
        public static final int ACTIVITY_FUQI_HOMEPAGE_FUQITAB_AUTHOR_HEAD_OVERT = 146;
        public static final int ACTIVITY_FUQI_HOMEPAGE_FUXINGTAB_AUTHOR_HEAD_OVERT = 147;
        /**
         * 140 sits just below the PK_END group, which takes 141 to 143. That adjacency exists only
         * in the numbers; name ordering puts those entries far apart in this list.
         */
        public static final int ACTIVITY_PK_MASTER_CARD_HOMEPAGE_AUTHOR_OVERT = 140;
        public static final int AD_BRAND_LIVE_SHOW = 243;
        public static final int AD_WATCH_LIVE_FOLLOW_GUIDE_CARD = 317;
        public static final int ARROW_RED_PACK_PERSONAL_CARD = 8;
        public static final int AUDIENCE_CHAT_RECO_LIST_PERSONAL_CARD = 16;
        public static final int AUDIENCE_RED_PACKET_CARD_OVERT = 101;
        public static final int AUTHOR_CHAT_RECO_LIST_PERSONAL_CARD = 15;
        /**
         * An OVERT name and a PERSONAL_CARD name that share a prefix often take adjacent numbers.
         * Here they are 154 and 155, and the pattern recurs in pairs such as 131/132, 133/134,
         * 215/216 and 245/246. No number is derived from its name, though, so read the value
         * rather than inferring it from the suffix.
         */
        public static final int AUTHOR_GIFT_RED_PACKET_OVERT = 154;
        public static final int AUTHOR_GIFT_RED_PERCONAL_CARD = 155;
        public static final int BARRAGE_NOTICE_PERSONAL_CARD = 80;
        public static final int BLIND_DATE_AUTHOR_INFORM_FOLLOW_GUIDE_CARD = 316;
        /**
         * Codes 12 to 16 form one run. The CHAT_OTHER_SIDE names take 12, 13 and 14, and the two
         * CHAT_RECO_LIST cards take 15 for the author and 16 for the audience. They appear apart
         * here only because the list is sorted by name.
         */
        public static final int CHAT_OTHER_SIDE_AUDIENCE_PERSONAL_CARD = 14;
        public static final int CHAT_OTHER_SIDE_AUTHOR_OVERT = 13;
        public static final int CHAT_OTHER_SIDE_AUTHOR_PERSONAL_CARD = 12;
        public static final int CLOSE_THE_BROADCAST_PAGE_LIVE_LECTURE_HALL = 285;
        public static final int COMMON_RED_PACK_OVERT = 6;
        public static final int DISTRICT_RANK_ITEM_PERSONAL_CARD = 48;
        public static final int ENTER_LIVE_FEED_PERSONAL_CARD = 21;
        public static final int ESHOP_BARGAIN_SNAP_LIST_POP = 149;
        public static final int EXIT_LIVE_OVERT = 25;
        public static final int FANS_GROUP_CHEAP_BUTTON_DEFAULT_FOLLOW = 201;
        public static final int FANS_GROUP_ENTRY_NOTICE_PERSONAL_CARD = 79;
        public static final int FANS_GROUP_FANS_LIST_PERSONAL_CARD = 40;
        public static final int FANS_GROUP_JOIN_TOO_OVERT = 39;
        /**
         * The FANS_GROUP_RED_PACK codes are 126 for OVERT, 127 for DEFAULT_FOLLOW and 128 for
         * PERSONAL_CARD. The FROM_GIFT_PANEL variant does not follow them but takes 136, so new
         * variants of a feature cannot be assumed to sit next to its existing codes.
         */
        public static final int FANS_GROUP_RED_PACK_DEFAULT_FOLLOW = 127;
        public static final int FANS_GROUP_RED_PACK_FROM_GIFT_PANEL_DEFAULT_FOLLOW = 136;
        public static final int FANS_GROUP_RED_PACK_OVERT = 126;
        public static final int FANS_GROUP_RED_PACK_PERSONAL_CARD = 128;
        public static final int FINISH_LIVE_OVERT = 26;
        /**
         * The six FIRST_*_PER_DAY codes occupy 329 to 334, but not in a uniform order. For gifts,
         * NO_SENT is 329 and HAS_SENT is 330. For comments and shares, the HAS form comes first:
         * comment HAS is 331 and NO is 332, share HAS is 333 and NO is 334. Code that maps one
         * form to the other must name both constants rather than add or subtract 1.
         */
        public static final int FIRST_COMMENT_PER_DAY_AND_HAS_COMMENT_IN_HISTORY_FOLLOW_GUIDE_CARD = 331;
        public static final int FIRST_COMMENT_PER_DAY_AND_NO_COMMENT_IN_HISTORY_FOLLOW_GUIDE_CARD = 332;
        public static final int FIRST_SEND_GIFT_NOTICE_PERSONAL_CARD = 11;
        public static final int FIRST_SEND_GIFT_PER_DAY_AND_HAS_SENT_IN_HISTORY_FOLLOW_GUIDE_CARD = 330;
        public static final int FIRST_SEND_GIFT_PER_DAY_AND_NO_SENT_IN_HISTORY_FOLLOW_GUIDE_CARD = 329;
        public static final int FIRST_SHARE_PER_DAY_AND_HAS_SHARE_IN_HISTORY_FOLLOW_GUIDE_CARD = 333;
        public static final int FIRST_SHARE_PER_DAY_AND_NO_SHARE_IN_HISTORY_FOLLOW_GUIDE_CARD = 334;
        public static final int FOLLOWED_RESERVATION_FOLLOW_GUIDE_CARD = 321;
        public static final int FOLLOW_FEED_PERSONAL_CARD = 23;
        public static final int FOLLOW_PK_OTHER_AUTHOR_FOLLOW_GUIDE_CARD = 311;
        public static final int FOLLOW_RED_PACK_OVERT = 7;
        public static final int FOLLOW_RED_PACK_WIN_LIST_PERSONAL_CARD = 41;
        public static final int FOLLOW_TOO_OVERT = 24;
        public static final int FRIENDS_FOLLOWED_AUTHOR_FOLLOW_GUIDE_CARD = 322;
        public static final int GAME_ZONE_FOLLOW = 90;
        public static final int GIFT_HINT_PERSONAL_CARD = 106;
        public static final int GIFT_RED_PACKET_OVERT = 131;
        public static final int GIFT_RED_PACKET_PERSONAL_CARD = 132;
        public static final int GUARDIAN_HEAD_PERSONAL_CARD = 107;
        public static final int GUARD_WISH_LIST_PERSONAL_CARD = 5;
        public static final int GUIDE_FOLLOW_CARD = 97;
        public static final int H5_KWAI_ACTIVE_ANNUAL_FESTIVAL_AUTHOR_OVERT = 124;
        public static final int H5_KWAI_ACTIVE_ANNUAL_FESTIVAL_TASK_LIST_PERSONAL_CARD = 130;
        public static final int H5_KWAI_ACTIVE_AUTUMN_FESTIVAL_H5 = 184;
        public static final int H5_KWAI_ACTIVE_PK_SHANGJIN_GAME = 152;
        public static final int H5_KWAI_ACTIVE_SPRING_AUTHOR_TASK = 153;
        public static final int H5_OUTSIDE_LIVE = 171;
        public static final int HAS_MANY_NEW_FOLLOWERS_FOLLOW_GUIDE_CARD = 323;
        /**
         * HIGH_VALUE_AUDIENCE_CRM_CARD is 202, its PERSONAL_CARD is 203 and
         * HIGH_VALUE_AUDIENCE_ONLINE is 204. The LIVE_HIGH_VALUE_AUDIENCE_LIST pair uses 199 and
         * 200, so the two related prefixes take separate numbers even though both mention
         * high-value audiences.
         */
        public static final int HIGH_VALUE_AUDIENCE_CRM_CARD = 202;
        public static final int HIGH_VALUE_AUDIENCE_CRM_PERSONAL_CARD = 203;
        public static final int HIGH_VALUE_AUDIENCE_ONLINE = 204;
        public static final int HIGH_VALUE_USER_FOLLOW_LIVING_AUTHOR_FOLLOW_GUIDE_CARD = 304;
        public static final int HIGH_VALUE_USER_FOLLOW_PK_OTHER_AUTHOR_FOLLOW_GUIDE_CARD = 305;
        /**
         * The KTV codes fill 34 through 38 in this numeric order: SINGING 34, MIC_SEAT 35,
         * APPLY_MIC_LIST 36, WAIT_SING_LIST 37 and APPLAUSE_FEED 38. They are listed here
         * alphabetically, which reverses part of that order.
         */
        public static final int KTV_APPLAUSE_FEED_PERSONAL_CARD = 38;
        public static final int KTV_APPLY_MIC_LIST_PERSONAL_CARD = 36;
        public static final int KTV_MIC_SEAT_PERSONAL_CARD = 35;
        public static final int KTV_SINGING_PERSONAL_CARD = 34;
        public static final int KTV_WAIT_SING_LIST_PERSONA_CARD = 37;
        public static final int KWAI_ACTIVE_DATE_ACTIVITY = 162;
        public static final int KWAI_ACTIVE_DATE_ACTIVITY_HEAD = 163;
        public static final int KWAI_ACTIVE_ENTRY_NOTICE_PERSONAL_CARD = 100;
        public static final int KWAI_ACTIVE_RANK_LIST_PERSONAL_CARD = 84;
        public static final int KWAI_ACTIVE_SPOTLIGHT_PARTY_H5 = 156;
        public static final int KWAI_ACTIVE_SPOTLIGHT_PARTY_PROFILE = 157;
        public static final int LATE_AT_NIGHT_FOLLOW_GUIDE_CARD = 327;
        public static final int LIKE_FEED_PERSONAL_CARD = 20;
        public static final int LIVE_ACTIVE_RANK_FORMWORK_FOLLOW_BUTTON = 192;
        public static final int LIVE_ACTIVITY_BIG_STAGE_24_FOLLOW = 288;
        public static final int LIVE_ACTIVITY_GUAGUALE_HOMEPAGE_AUTHOR_OVERT = 164;
        public static final int LIVE_ACTIVITY_H5_FOLLOW_BUTTON = 187;
        public static final int LIVE_ACTIVITY_QUIZ_FOLLOW = 289;
        public static final int LIVE_ACTIVITY_RED_PACKET_ENVELOPE = 139;
        public static final int LIVE_ACU_LESS_THAN_X_FOLLOW_GUIDE_CARD = 325;
        public static final int LIVE_AD_WATCH_LIVE_CARD = 292;
        public static final int LIVE_APPEARANCE_HOURLY_RANK = 160;
        public static final int LIVE_ARENA_LINE_CHAT_FOLLOW = 268;
        public static final int LIVE_ARENA_LINE_CHAT_PROFILE_FOLLOW = 269;
        public static final int LIVE_ASK_PERSONAL_CARD = 115;
        public static final int LIVE_AUDIENCE_CHAT_JOIN_FANS = 233;
        public static final int LIVE_AUDIENCE_CHAT_JOIN_FOLLOW = 232;
        public static final int LIVE_AUDIENCE_CHAT_SMALL_WINDOW_OVERT = 116;
        public static final int LIVE_AUDIENCE_CONTRIBUTE_HOURLY_RANK = 197;
        public static final int LIVE_AUDIENCE_CONTRIBUTE_HOURLY_RANK_PERSONAL_CARD = 198;
        public static final int LIVE_AUDIENCE_CORE_PERSONAL_CARD = 221;
        public static final int LIVE_AUDIENCE_CORE_POPUP_PERSONAL_CARD = 224;
        public static final int LIVE_AUDIENCE_MEMBER_RANK_PROFILE = 230;
        public static final int LIVE_AUDIENCE_RANK_AUTHOR_RANK_OVERT_FOLLOW = 217;
        public static final int LIVE_AUDIENCE_RANK_AUTHOR_RANK_PROFILE = 229;
        public static final int LIVE_AUDIENCE_RANK_CORE = 219;
        public static final int LIVE_AUDIENCE_RANK_CORE_PERSONAL_CARD = 220;
        public static final int LIVE_AUTHOR_REINFORCE_AUTHOR_ADVANCED_AUTH = 240;
        public static final int LIVE_AUTHOR_REINFORCE_SAME_CITY = 206;
        public static final int LIVE_AUTHOR_RESERVATION_AUTO_FOLLOW = 207;
        public static final int LIVE_AUTHOR_TASK_ACTIVITY_FOLLOW_BUTTON = 161;
        public static final int LIVE_BARRAGE_TREASURE_CHEST_FOLLOW_MISSION = 290;
        public static final int LIVE_BLIND_DATE_INVITE_FOLLOW = 234;
        public static final int LIVE_BULLET_PLAY_CHAT_FOLLOW = 278;
        public static final int LIVE_CNY23_FOLLOW_CARD = 256;
        public static final int LIVE_CNY23_HALF_PROFILE = 255;
        public static final int LIVE_COMMENT_NOTICE_HIT_RANK_PERSONAL_CARD = 114;
        public static final int LIVE_COMMENT_NOTICE_OVERT = 119;
        public static final int LIVE_COMMON_RED_PACK_RESULT_PANEL_PROFILE = 231;
        public static final int LIVE_CONVERGENCE_PK_RANK_HEAD_FOLLOW = 228;
        public static final int LIVE_DISTRICT_HOURLY_RANK_AUDIENCE_PERSONAL_CARD = 194;
        public static final int LIVE_ENDED_HOST_SIDE_AUTHOR_OVERT = 87;
        public static final int LIVE_ENDED_HOST_SIDE_OVERT = 86;
        public static final int LIVE_END_PAGE_PRIME_AUDIENCE = 222;
        public static final int LIVE_FANS_INCREASE_RED_PACKET_OVERT = 215;
        public static final int LIVE_FANS_INCREASE_RED_PACKET_PERSONAL_CARD = 216;
        public static final int LIVE_FANS_LIST_OVERT = 104;
        public static final int LIVE_FOLLOW_BUTTON = 158;
        public static final int LIVE_FOLLOW_BUTTON_HEAD_PROFILE = 159;
        public static final int LIVE_FOLLOW_SHOW_PARTY_MEMBER_FOLLOW_AUTHOR_GUIDE_CARD = 302;
        public static final int LIVE_FOLLOW_VOICE_PARTY_GUEST_FOLLOW_AUTHOR_GUIDE_CARD = 301;
        public static final int LIVE_GIFT_WHEEL_RANK_ITEM_PERSONAL_CARD = 59;
        public static final int LIVE_GOLDEN_HOURLY_RANK_FOLLOW_BUTTON = 169;
        public static final int LIVE_GOLDEN_HOURLY_RANK_HEAD = 168;
        public static final int LIVE_GROUP_CHAT_LIST_FOLLOW = 179;
        public static final int LIVE_GUARDIAN_PANEL_HEAD_PERSONAL_CARD = 120;
        public static final int LIVE_GZONE_ACCOMPANY_PERSONAL_CARD = 137;
        public static final int LIVE_GZONE_ACTIVITY_FOLLOW_POPUP = 81;
        public static final int LIVE_GZONE_ANCHOR_TAB = 98;
        public static final int LIVE_GZONE_COMMENT_LOTTERY_FOLLOW = 74;
        public static final int LIVE_GZONE_FULLSCREEN_FOLLOW_TIP = 54;
        public static final int LIVE_GZONE_RANK_FOLLOW = 113;
        public static final int LIVE_GZONE_WONDERFUL_MOMENT_LANDSCAPE_FOLLOW_TIP = 56;
        public static final int LIVE_GZONE_WONDERFUL_MOMENT_PORTRAIT_FOLLOW_TIP = 55;
        public static final int LIVE_GZONE_WONDERFUL_MOMENT_THEATER_FOLLOW_TIP = 57;
        public static final int LIVE_HAPPY_PLAY_RANK_LIST = 125;
        public static final int LIVE_HIGH_VALUE_AUDIENCE_LIST = 199;
        public static final int LIVE_HIGH_VALUE_AUDIENCE_LIST_PERSONAL_CARD = 200;
        public static final int LIVE_HIT_RANK_PANNEL_PERSONAL_CARD = 117;
        public static final int LIVE_HONORED_GUEST_AUTHOR_NOTICE = 241;
        public static final int LIVE_HOTSPOT_DETAIL_AUTHOR_HEAD = 238;
        public static final int LIVE_HOT_LIVE_CHANNEL_AUTHOR_OVERT = 172;
        public static final int LIVE_HOT_PROGRAMME_PROFILE_FOLLOW = 276;
        public static final int LIVE_HOT_SELECT_VIP_CHANNEL_CARD_FOLLOW = 286;
        public static final int LIVE_HOURLY_RANK_AUDIENCE_CONTRIBUTE_DETAIL = 195;
        public static final int LIVE_HOURLY_RANK_AUDIENCE_CONTRIBUTE_DETAIL_PERSONAL_CARD = 196;
        public static final int LIVE_HOURLY_RANK_AUDIENCE_PERSONAL_CARD = 193;
        public static final int LIVE_HOUR_RANK_SET_NOTICE_PERSONAL_CARD = 76;
        public static final int LIVE_INTERACTIVE_GUIDE_AVATAR = 182;
        public static final int LIVE_KWAI_NIGHT_ACTIVETY_COMMENT_OVERT = 123;
        public static final int LIVE_LEAGUE_RED_PACK_FOLLOW = 283;
        public static final int LIVE_LINE_CHAT_SEARCH = 244;
        /**
         * LIVE_LITE codes take every number from 247 to 263 except 255 and 256, which belong to
         * the LIVE_CNY23 pair. They also take 237, 239 and 242. Within the run, the COMMENT_NOTICE
         * forms (250, 252, 253) are separate codes from the plain guide forms (260 to 263). For
         * example, the send-gift guide is 261 while its comment-notice form is 252.
         */
        public static final int LIVE_LITE_ANCHOR_INFO_TOP_BAR_FOLLOW = 259;
        public static final int LIVE_LITE_AUDIENCE_RANK_AUDIENCE_RANK_PROFILE = 248;
        public static final int LIVE_LITE_AUDIENCE_RANK_AUTHOR_RANK = 251;
        public static final int LIVE_LITE_AUDIENCE_RANK_AUTHOR_RANK_PROFILE = 247;
        public static final int LIVE_LITE_AUDIENCE_ROOM_VIP_RANK_PROFILE = 249;
        public static final int LIVE_LITE_AUTHOR_HEAD = 237;
        public static final int LIVE_LITE_AUTHOR_NICKNAME_FOLLOW = 254;
        public static final int LIVE_LITE_AUTHOR_NICKNAME_SLIDE_FOLLOW = 257;
        public static final int LIVE_LITE_FOLLOW_GUIDE_COMMENT_NOTICE = 250;
        public static final int LIVE_LITE_HIGH_FREQUENCY_ACTION_GUIDE = 258;
        public static final int LIVE_LITE_LIKE_FOLLOW_GUIDE = 263;
        public static final int LIVE_LITE_POST_COMMENT_FOLLOW_GUIDE = 262;
        public static final int LIVE_LITE_POST_COMMENT_FOLLOW_GUIDE_COMMENT_NOTICE = 253;
        public static final int LIVE_LITE_PROFILE_CARD = 242;
        public static final int LIVE_LITE_SEND_GIFT_FOLLOW_GUIDE = 261;
        public static final int LIVE_LITE_SEND_GIFT_FOLLOW_GUIDE_COMMENT_NOTICE = 252;
        public static final int LIVE_LITE_WATCHING_DURATION_FOLLOW_GUIDE = 260;
        public static final int LIVE_LITE_WATCH_NEGATIVE_DIALOG_FOLLOW_BUTTON = 239;
        public static final int LIVE_LOTTERY_TOOL_PERSONAL_CARD = 108;
        public static final int LIVE_LUCKSTAR_JOIN_FANS_GROUP_REMIND_OVERT = 88;
        public static final int LIVE_LUCKSTAR_PANEL_OVERT = 105;
        public static final int LIVE_LUCKYSTAR_LOTTERY_RESULT_PANEL_PERSONAL_CARD = 83;
        public static final int LIVE_LUCKYSTAR_WINNER_PERSONAL_CARD = 82;
        public static final int LIVE_LUCKY_STAR_SIMPLE_CARD = 227;
        /**
         * LIVE_MATE_PC takes 264 to 266. LIVE_MULTI_LINE_CHAT takes 272 to 274. LIVE_MULTI_PK is
         * split between 225, 226, 275 and 277. A prefix therefore does not guarantee a contiguous
         * range, and any range check on these ints would have to list the values explicitly.
         */
        public static final int LIVE_MATE_PC_AUDIENCE_FREQUENCY_FOLLOW = 264;
        public static final int LIVE_MATE_PC_END_PAGE_PRIME_AUDIENCE_FOLLOW = 265;
        public static final int LIVE_MATE_PC_PRIME_AUDIENCE_MANAGE_PAGE_FOLLOW = 266;
        public static final int LIVE_MULTI_LINE_CHAT_APPLICATION_POP_POP_FOLLOW = 273;
        public static final int LIVE_MULTI_LINE_CHAT_CHATTING_PANEL_FOLLOW = 272;
        public static final int LIVE_MULTI_LINE_CHAT_INVITATION_POP_UP_FOLLOW = 274;
        public static final int LIVE_MULTI_PK_AUTHOR_HEAD_OVERT = 225;
        public static final int LIVE_MULTI_PK_HISTORY = 277;
        public static final int LIVE_MULTI_PK_INVITATION_POP_UP_FOLLOW = 275;
        public static final int LIVE_MULTI_PK_PERSONAL_CARD = 226;
        public static final int LIVE_OFFICIAL_PROGRAMME_H5_PAGE_FOLLOW = 271;
        public static final int LIVE_OFFICIAL_PROGRAMME_WIDGET_FOLLOW = 270;
        public static final int LIVE_ONLINE_PANEL_PERSONAL_CARD = 144;
        public static final int LIVE_PK_CONTRIBUTION_HEAD_CARD = 148;
        public static final int LIVE_PK_DISTRICT_HONOUR_FOLLOW_PANEL = 335;
        public static final int LIVE_POPULARITY_RANK_PANEL_BOTTOM_FOLLOW = 213;
        public static final int LIVE_POPULARITY_RANK_PANEL_CONTRIBUTION = 188;
        public static final int LIVE_PREVIEW_AUTHOR_OVERT = 118;
        public static final int LIVE_PRIME_AUDIENCE_MANAGE_PAGE = 223;
        public static final int LIVE_PROMOTE_ACTIVE_FOLLOW_BUTTON = 181;
        public static final int LIVE_PUZZLE_LINE_CHAT_ZODIAC_FOLLOW = 267;
        public static final int LIVE_QIXI_ACTIVITY_H5_FOLLOW_BUTTON = 180;
        public static final int LIVE_QUIZ_REVIVE_CARD_INVITE_PERSONAL_CARD = 69;
        public static final int LIVE_QUIZ_TOAST_OVERT = 68;
        /**
         * The LIVE_REBOT_PET codes fill 49 to 53. The two contribute lists are ordered week 49,
         * then day 50, followed by SOCIAL_LIST 51, EARN_TASK 52 and EARN_TASK_LIST 53.
         */
        public static final int LIVE_REBOT_PET_CONTRIBUTE_DAY_LIST_PERSONAL_CARD = 50;
        public static final int LIVE_REBOT_PET_CONTRIBUTE_WEEK_LIST_PERSONAL_CARD = 49;
        public static final int LIVE_REBOT_PET_EARN_TASK_LIST_OVERT = 53;
        public static final int LIVE_REBOT_PET_EARN_TASK_OVERT = 52;
        public static final int LIVE_REBOT_PET_SOCIAL_LIST_PERSONAL_CARD = 51;
        public static final int LIVE_RESERVATION_FOLLOW_GUIDE_CARD = 312;
        public static final int LIVE_RESERVATION_FOLLOW_POPUP = 208;
        public static final int LIVE_RESERVATION_HALF_PANEL_FOLLOW = 235;
        public static final int LIVE_RIGHT_PENDANT_OUT_FOLLOW_BUTTON = 236;
        public static final int LIVE_ROBOT_FOLLOW = 178;
        public static final int LIVE_ROOM_VIP_ITEM_ADMIN_PAGE = 218;
        /**
         * The show-party member guide cards mirror the voice-party guest cards one for one, offset
         * by 4. Voice party uses 293 for after-send-gift, 294 for after-comment-at, 295 for
         * after-be-followed and 296 for its ASYN form. Show party uses 297, 298, 299 and 300 for
         * the same four. The follow-author cards continue the pairing with voice 301 and show 302.
         * 303, the member list half panel, breaks the run.
         */
        public static final int LIVE_SHOW_PARTY_MEMBER_AFTER_BE_FOLLOWED_ASYN_FOLLOW_GUIDE_CARD = 300;
        public static final int LIVE_SHOW_PARTY_MEMBER_AFTER_BE_FOLLOWED_FOLLOW_GUIDE_CARD = 299;
        public static final int LIVE_SHOW_PARTY_MEMBER_AFTER_COMMENT_AT_FOLLOW_GUIDE_CARD = 298;
        public static final int LIVE_SHOW_PARTY_MEMBER_AFTER_SEND_GIFT_FOLLOW_GUIDE_CARD = 297;
        public static final int LIVE_SHOW_PARTY_MEMBER_LIST_HALF_PANEL = 303;
        public static final int LIVE_SHUANGDAN_ACTIVITY_TASK = 209;
        public static final int LIVE_SUPER_FANS_GROUP_ACTIVITY = 185;
        public static final int LIVE_TOPIC_DETAIL_PANEL_REFEREAL_AUCHOR_PERSONAL_CARD = 170;
        public static final int LIVE_USER_PROFILE_RECO_ANTHOR_ITEM_FOLLOW = 151;
        public static final int LIVE_VOICE_PARTY_GUEST_AFTER_BE_FOLLOWED_ASYN_FOLLOW_GUIDE_CARD = 296;
        public static final int LIVE_VOICE_PARTY_GUEST_AFTER_BE_FOLLOWED_FOLLOW_GUIDE_CARD = 295;
        public static final int LIVE_VOICE_PARTY_GUEST_AFTER_COMMENT_AT_FOLLOW_GUIDE_CARD = 294;
        public static final int LIVE_VOICE_PARTY_GUEST_AFTER_SEND_GIF_FOLLOW_GUIDE_CARD = 293;
        public static final int LIVE_VOICE_PARTY_GUEST_LEAVE_MIC_SEAT = 214;
        public static final int LIVE_VOICE_PARTY_GUIDE_FOLLOW_BUBBLE = 205;
        public static final int LIVE_VOICE_PARTY_MIC_PANEL = 186;
        public static final int LIVE_VOICE_PARTY_PK_FOLLOW_BUTTON = 183;
        public static final int LIVE_WATCH_COMMENT_NOTICE_IMPROVE_FANS_CARD_OVERT = 122;
        public static final int LIVE_WATCH_NEGATIVE_DIALOG_FOLLOW_BUTTON = 150;
        public static final int LIVE_WISH_POPUP_PERSONAL_CARD = 210;
        public static final int LOCALLIFE_LIVE_FANS_COUPON_FOLLOW_CARD = 281;
        public static final int LOCALLIFE_LIVE_FOLLOW_CARD = 280;
        public static final int LOCALLIFE_LIVE_STRONG_FOLLOW_NOTICE = 279;
        public static final int LS_LIVE_ONLINE_AUTHOR_COVER = 284;
        public static final int LS_LIVE_ONLINE_AUTHOR_HEAD_OVERT = 129;
        public static final int MERCHANT_CNY_CHALLENGE = 212;
        public static final int MERCHANT_CNY_TRUTH_OR_DARE = 211;
        public static final int MERCHANT_NEW_FANS_FACE = 190;
        public static final int MERCHANT_NEW_FANS_PENDANT = 191;
        public static final int MERCHANT_PURCHASE_FOLLOW_POP = 174;
        public static final int MERCHANT_SKU_PURCHASE_NEW_FANS = 189;
        /**
         * The MILLION_RED_PACK codes are WIN 64, NEW 65 and WIN_RECORD_HISTORY 66. NEW is numbered
         * between the two WIN forms, not before them.
         */
        public static final int MILLION_RED_PACK_NEW_PERSONAL_CARD = 65;
        public static final int MILLION_RED_PACK_WIN_PERSONAL_CARD = 64;
        public static final int MILLION_RED_PACK_WIN_RECORD_HISTORY_PERSONAL_CARD = 66;
        public static final int MUSIC_STATION_KWAI_VOICE_LIST_PERSONAL_CARD = 58;
        public static final int NEARBY_AUTHOR_FOLLOW_GUIDE_CARD = 315;
        public static final int NEARBY_BEAUTY_AUTHOR_FOLLOW_GUIDE_CARD = 320;
        public static final int NEARBY_LESS_THAN_X_KM_FOLLOW_GUIDE_CARD = 318;
        public static final int NORMAL_LIVE_FOLLOW_REMIND_OVERT = 75;
        public static final int NORMAL_TIME_FOLLOW_GUIDE_CARD = 328;
        public static final int NORTHEAST_CITY_FOLLOW_GUIDE_CARD = 319;
        public static final int OFTEN_WATCH_FOLLOW_GUIDE_CARD = 313;
        /**
         * ONLINE_RANK_LIST_PERSONAL_CARD is 3, one of the lowest codes, while its WEEK_LIST
         * counterpart is 110. Similar names do not imply similar numbers.
         */
        public static final int ONLINE_RANK_LIST_PERSONAL_CARD = 3;
        public static final int ONLINE_RANK_WEEK_LIST_PERSONAL_CARD = 110;
        public static final int ONLINE_USER_AVATAR_PERSONAL_CARD = 85;
        public static final int OTHER_FEED_PERSONAL_CARD = 44;
        public static final int PASSWORD_RED_PACK_OVERT = 245;
        public static final int PASSWORD_RED_PACK_PERSONAL_CARD = 246;
        public static final int PEAK_NIGHT_ONLINE_ACTIVETY_AUTHOR_OVERT = 112;
        public static final int PK_AUTHOR_HEAD_OVERT = 121;
        public static final int PK_CONTRIBUTION_LIST_PERSONAL_CARD = 28;
        public static final int PK_DISTRICT_RANK_PANEL_LIST_PERSONAL_CARD = 103;
        /**
         * The PK_END codes run 141 for TWOWAY, 142 for ONEWAY and 143 for DEFAULT, so alphabetical
         * listing shows them in reverse numeric order.
         */
        public static final int PK_END_GUIDE_ANCHOR_ONEWAY_FOLLOW = 142;
        public static final int PK_END_GUIDE_ANCHOR_TWOWAY_FOLLOW = 141;
        public static final int PK_END_PANEL_DEFAULT_ANCHOR_FOLLOW = 143;
        public static final int PK_FIRST_BLOOD_PERSONAL_CARD = 99;
        public static final int PK_FRIEND_RECO_LIST_PERSONAL_CARD = 102;
        public static final int PK_MIDDLE_REGION_PERSONAL_CARD = 27;
        public static final int PK_OPPONENT_SCREEN_AUTHOR_OVERT = 138;
        public static final int PK_OTHER_SIDE_CONTRIBUTION_LIST_PERSONAL_CARD = 29;
        /**
         * The PK_RANK_GAME cards fill 91 to 96. OPPONENT is 91, THIS_WEEK_LIST 92, WINNING_STREAK
         * 93, PREWEEK_TOP 94, SCORE_RECORD_LIST 95 and AUTHOR 96, which is the reverse of how
         * several of them sort here.
         */
        public static final int PK_RANK_GAME_AUTHOR_PERSONAL_CARD = 96;
        public static final int PK_RANK_GAME_OPPONENT_PERSONAL_CARD = 91;
        public static final int PK_RANK_GAME_PREWEEK_TOP_PERSONAL_CARD = 94;
        public static final int PK_RANK_GAME_SCORE_RECORD_LIST_PERSONAL_CARD = 95;
        public static final int PK_RANK_GAME_THIS_WEEK_LIST_PERSONAL_CARD = 92;
        public static final int PK_RANK_GAME_WINNING_STREAK_PERSONAL_CARD = 93;
        public static final int PK_RECORD_LIST_OVERT = 30;
        public static final int PK_RECORD_PERSONAL_CARD = 31;
        public static final int PK_WINNING_PANEL_OUTER_FOLLOW_BUTTON = 165;
        public static final int PK_WINNING_PANEL_USER_PROFILE_FOLLOW_BUTTON = 167;
        public static final int PLAY_RANK_LIST_PERSONAL_CARD = 4;
        public static final int POPULARITY_KING_ACTIVITY_FOLLOW = 177;
        public static final int QUARTER_HOURLY_RANK_NOTICE_PERSONAL_CARD = 176;
        public static final int QUARTER_HOURLY_RANK_PERSONAL_CARD = 175;
        public static final int RED_PACK_RAIN_END_OVERT = 60;
        public static final int REVENUE_AUTHOR_FOLLOW_ENHANCE_FOLLOW_GUIDE_CARD = 308;
        public static final int SEARCH_FOLLOW_GUIDE_CARD = 307;
        public static final int SECONDARY_FEEDBACK_PANEL = 291;
        public static final int SEND_GIFT_FEED_PERSONAL_CARD = 19;
        public static final int SEND_GIFT_FOLLOW_GUIDE_CARD = 310;
        public static final int SEND_GIFT_RECORD_PERSONAL_CARD = 10;
        public static final int SEND_GIFT_SLOT_PERSONAL_CARD = 9;
        public static final int SHARE_BACK_FOLLOW_GUIDE_CARD = 306;
        public static final int SHARE_COUNT_MORE_THAN_X_FOLLOW_GUIDE_CARD = 324;
        public static final int SHARE_FEED_PERSONAL_CARD = 22;
        public static final int SHARE_RED_PACKET_AFTER_SHARING_PERSONAL_CARD = 135;
        public static final int SHARE_RED_PACKET_OVERT = 133;
        public static final int SHARE_RED_PACKET_PERSONAL_CARD = 134;
        public static final int SHARE_RED_PACK_WIN_LIST_PERSONAL_CARD = 46;
        public static final int SHOW_PARTY_ANCHOR_RANK = 287;
        public static final int SMALL_SCREEN_BOTTOM_USER_INFO_FOLLOW = 282;
        /**
         * The FEED personal cards mostly sit in 17 to 23: TEXT_COMMENT 17, VOICE_COMMENT 18,
         * SEND_GIFT 19, LIKE 20, ENTER_LIVE 21, SHARE 22 and FOLLOW 23. OTHER_FEED_PERSONAL_CARD
         * is the outlier at 44.
         */
        public static final int TEXT_COMMENT_FEED_PERSONAL_CARD = 17;
        /**
         * The THANKS_RED_PACK codes are 61, 62, 63, 67 and 70, with unrelated codes between them.
         * LIST_ITEM OVERT and PERSONAL_CARD are the adjacent pair 61/62, and OPEN_OVERT follows at
         * 63.
         */
        public static final int THANKS_RED_PACK_LIST_ITEM_OVERT = 61;
        public static final int THANKS_RED_PACK_LIST_ITEM_PERSONAL_CARD = 62;
        public static final int THANKS_RED_PACK_OPEN_OVERT = 63;
        public static final int THANKS_RED_PACK_REFLOW_HELP_DIALOG_OVERT = 67;
        public static final int THANKS_RED_PACK_SHARE_BACK_PERSONAL_CARD = 70;
        public static final int TOKEN_RED_PACK_WIN_LIST_PERSONAL_CARD = 42;
        /**
         * TOP_AUTHOR_HEAD takes the first two non-zero codes, 1 for OVERT and 2 for PERSONAL_CARD.
         */
        public static final int TOP_AUTHOR_HEAD_OVERT = 1;
        public static final int TOP_AUTHOR_HEAD_PERSONAL_CARD = 2;
        public static final int TOP_NOTICE_PERSONAL_CARD = 43;
        public static final int TOP_PRIVILEGE_PANEL_AUTHOR_OVERT = 109;
        public static final int TOP_PRIVILEGE_PANEL_WEEK_AUTHOR_OVERT = 111;
        public static final int UNION_LIVE_FEATURE_AUTHOR_PANEL_OVERT = 166;
        /**
         * Java int fields and array elements default to 0, so an int that was never assigned reads
         * as UNKNOWN0. Any code that treats 0 as a real source therefore cannot tell it apart from
         * a missing one. No other constant here uses 0.
         */
        public static final int UNKNOWN0 = 0;
        public static final int USER_LEVEL_ENTRY_NOTICE_PERSONAL_CARD = 77;
        public static final int VOICE_COMMENT_FEED_PERSONAL_CARD = 18;
        public static final int VOICE_PARTY_APPLY_MIC_LIST_PERSONAL_CARD = 33;
        public static final int VOICE_PARTY_CONTRIBUTIOIN_LIST_PERSONAL_CARD = 71;
        public static final int VOICE_PARTY_ENTRY_NOTICE_PERSONAL_CARD = 78;
        public static final int VOICE_PARTY_GUEST_FOLLOW_AUTHOR_FOLLOW_GUIDE_CARD = 314;
        public static final int VOICE_PARTY_INVITE_MIC_LIST_PERSONAL_CARD = 89;
        public static final int VOICE_PARTY_MIC_SEAT_GIFT_PANEL_OVERT = 47;
        public static final int VOICE_PARTY_MIC_SEAT_PERSONAL_CARD = 32;
        public static final int VOICE_PARTY_MIC_WINDOW_FOLLOW_BUTTON = 173;
        public static final int VOICE_PARTY_TEAMPK_MIDDLE_REGION_PERSONAL_CARD = 73;
        public static final int VOICE_PARTY_THEATER_AUTHOR_PERSONAL_CARD = 72;
        /**
         * WATCHING_DURATION_FOLLOW_GUIDE_CARD is 309, while the similarly worded
         * LIVE_LITE_WATCHING_DURATION_FOLLOW_GUIDE is 260. Callers must use the exact constant,
         * since near-identical names map to unrelated numbers.
         */
        public static final int WATCHING_DURATION_FOLLOW_GUIDE_CARD = 309;
        public static final int WEEKDAY_DAYTIME_FOLLOW_GUIDE_CARD = 326;
        /**
         * This is last by name, not by value. The numeric maximum, 335, belongs to
         * LIVE_PK_DISTRICT_HONOUR_FOLLOW_PANEL. A new code is therefore placed here by its name,
         * while its number must be one not used anywhere above.
         */
        public static final int WHEEL_DECIDE_RECORD_PERSONAL_CARD = 45;
    }
}
