/*
 * Describes one gift-related log record as a protobuf message encoded with kotlinx.serialization,
 * using numeric codes for the gift kind, the screen element that opened the gift box, and the
 * entry that triggered sending. The data class holds the fields. Three nested annotation classes
 * mark which Int field draws its codes from which constant set, and their companion objects hold
 * those codes. Nothing here checks that a field holds a listed code, so any Int value round-trips
 * unchanged.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class GiftPackage(
  @ProtoNumber(1) val type: @Type Int = 0,
  @ProtoNumber(2) val identity: String = "",
  @ProtoNumber(3) val position: Int = 0,
  @ProtoNumber(4) val magicFaceId: Long = 0,
  @ProtoNumber(5) val totalCount: Int = 0,
  @ProtoNumber(6) val isDrawingGift: Boolean = false,
  @ProtoNumber(7) val isPacketGift: Boolean = false,
  @ProtoNumber(8) val isComboSend: Boolean = false,
  @ProtoNumber(9) val toAnchor: Boolean = false,
  @ProtoNumber(10) val sourceType: @GiftBoxSourceType Int = 0,
  @ProtoNumber(11) val isLocalHasMaterial: Boolean = false,
  @ProtoNumber(12) val localHighDefinitionMaterials: String = "",
  @ProtoNumber(13) val giftEntryType: @GiftEntryType Int = 0,
){
  /**
   * Marker for sourceType. BINARY retention keeps it in class files but hides it from reflection,
   * so neither the serializer nor any runtime code can read it. It only tells readers and tools
   * which constants belong in the field.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class GiftBoxSourceType {
    /**
     * Each code is a const val, so the compiler copies its value into every place that uses it.
     * Changing a value here means its users must be recompiled. Renaming a constant changes no
     * encoded data, because only the number is written.
     */
    companion object {
      /**未知。*/
      const val UNKNOWN = 0
      /**地区排行榜。*/
      const val DISTRICT_RANK = 1
      /**普通的礼物列表。*/
      const val NOMAL = 2
      /**个人资料卡入口。*/
      const val VOICE_PARTY_PERSONAL_CARD = 3
      /**麦位点击入口。*/
      const val VOICE_PARTY_MIC = 4
      /**专属礼物入口。*/
      const val VOICE_PARTY_EXCLUSIVE_GIFT = 5
      /**语音房贡献榜。*/
      const val VOICE_PARTY_CONTRIBUTIOIN_LIST = 6
      /**
       * From here on most source codes carry no description. Since only the number goes on the
       * wire, anyone reading logs maps numbers back to these names, so a new code needs a number
       * not yet used in this set.
       */
      const val TOP_USER_LIST_SEND_GIFT_HINT = 7
      const val PK_FIRST_BLOOD = 8
      const val TO_LIGHT_UP_BUTTON = 9
      const val USER_PANEL_BOTTOM_BAR = 10
      const val TOP_PRIVILEGE_PANEL_BOTTOM_BAR = 11
      const val USER_PANEL_WEEK_BOTTOM_BAR = 12
      const val TOP_PRIVILEGE_PANEL_WEEK_BOTTOM_BAR = 13
      const val PEAK_NIGHT_RANK_HELP_BUTTON = 14
      const val PEAK_NIGHT_TOP_CARD = 15
      const val LIVE_AUDIENCE_QUESTION_ENTRANCE = 16
      /**
       * The values jump from 16 to 18. No constant in this set is 17, so a stored 17 maps to no
       * name here.
       */
      const val LIVE_GIFT_RED_PACKET_PANEL = 18
      const val LIVE_RED_PACKET_RAIN_GAIN_SUCCEED_CARD = 19
      const val LIVE_PK_GIFTS_START_CARD = 20
      const val LIVE_GAME_RANK_LIST_WEEK = 21
      const val LIVE_GAME_RANK_LIST_FANS = 22
      /**心愿榜列表礼物窗口。*/
      const val LIVE_WISHLIST = 23
      /**整点全国排行榜窗口。*/
      const val LIVE_HOURLY_NATIONAL_RANK_LIST = 24
      /**整点地区排行榜窗口。*/
      const val LIVE_HOURLY_DISTRICT_RANK_LIST = 25
      const val LIVE_FANS_GROUP_TASK_CARD = 26
      const val LIVE_AUDIENCE_CHAT_PROSONAL_CARD_SEND_GIFT = 27
      const val LIVE_AUDIENCE_CHAT_ACHIEVEMENT_RANK_SEND_GIFT = 28
      const val LIVE_DRAW_GIFTS_PANEL = 29
      const val LIVE_HOURLY_APPEARANCE_RANK_LIST = 30
      const val LIVE_HOURLY_TALENT_RANK_LIST = 31
      const val LIVE_ELECTRICITY_TRUST_CARD_SEND_GIFT_TASK = 32
      const val LIVE_COMMON_RED_PACK_RESULT_PANE = 33
      const val LIVE_ARROW_RED_PACK_RESULT_PANEL = 34
      const val LIVE_HOURLY_GZONE_RANK_LIST = 35
      const val LIVE_GZONE_KSHELL_RANK = 36
      const val LIVE_COMMENT_FEED_AREA = 37
      const val LIVE_CHEAP_CARD = 38
      const val LIVE_AUDIENCE_LIMIT_TIME_TASK_CARD = 39
      const val LIVE_AUDIENCE_LIMIT_TIME_TASK_BUTTON = 40
      const val LIVE_HOURLY_POPULARITY_RANK_LIST = 41
      const val LIVE_TAKE_A_SHOT_POPOP_SEND_AUTHOR = 42
      /**直播间PK信息卡片。*/
      const val LIVE_PK_INFORMATION_CARD = 43
      const val LIVE_MAKE_KWAI_COIN = 44
      const val NEBULA_H5_PAGE_TASK_CENTER = 45
      const val SEND_GIFT_CARD_GIFT_BUTTON = 46
      const val LIVE_ARROW_CONDITICON_RED_PACK_RESULT_PANEL = 47
      const val AUDIENCE_PANEL_LIVE_MEMBER_BOTTOM_BAR = 48
      const val LIVE_COMMENT_NOTICE = 49
      const val AUDIENCE_RANK_PANEL_LIST_EFFECT = 50
      const val MORE_COMMENT_CHEAP_GIFT_BUTTON = 51
      const val CONVERGENCE_PK_RANK_HELP_BUTTON = 52
      const val MULTI_PK_HELP = 53
      const val MULTI_LINE_WISH_GIFT = 54
      const val LIVE_LITE_GIFT_BUTTON = 55
      const val LITE_SEND_GIFT_CARD_GIFT_BUTTON = 56
      const val LITE_CHEAP_GIFT = 57
      const val LIVE_GZONE_KING_RUNE = 58
      const val LIVE_BOTTOM_PENDANT_SEND_GIFT_BUTTON = 59
      const val LITE_AUDIENCE_PANEL_LIVE_MEMBER_BOTTOM_BAR = 60
      const val LITE_HIGH_GUIDE_GIFT = 61
      const val LITE_QUICK_ACTIVITY_GIFT = 62
      const val LIVE_GIFT_ACHIEVEMENT_SEIZE_TITLE_BUTTON = 63
      const val LIVE_GIFT_ACHIEVEMENT_CONTINUE_SEND_BUTTON = 64
      const val LIVE_GIFT_ACHIEVEMENT_STRONG_NOTICE_BUTTON = 65
      const val LIVE_SHARE_RED_PACK_RESULT_PANEL = 66
      const val LIVE_FANS_GROUP_RED_PACK_RESULT_PANEL = 67
      const val LIVE_H5_PAGE_COMMON = 68
      const val LIVE_DATE_GUIDE_SEND_POPUP_CHAT = 69
      const val LIVE_DATE_GUIDE_SEND_POPUP_THANK_ANTHOR = 70
      const val LIVE_COMMENT_SECTION_SEND_GIFT = 71
      const val LITE_COMMENT_SECTION_SEND_GIFT = 72
      const val LITE_CHEAP_GIFT_S = 73
      const val LITE_FANS_GIFT_S = 74
      const val LIVE_COIN_TASK = 75
      const val LITE_QUICK_GIFT_WATCH_OR_LIKE = 76
      const val LITE_QUICK_GIFT_PK = 77
      const val LIVE_TASK_RED_PACKET = 78
      const val LIVE_TASK_RED_PACKET_TASK_PAGE = 79
      const val LIVE_INTERACTIVE_GAMEPLAY_QUICK_SEND = 80
      const val HEAT_PROGRAMME_WANT = 81
      const val LIVE_COIN_TASK_ADD = 82
      const val LIVE_BOTTOM_SEND_TOGETHER_BUTTON = 83
      const val VOICE_PARTY_CONTRIBUTIOIN_TEAMPK_LIST = 84
      const val LIVE_POPULAY_TICKET_POPUP_SEND_PAID = 85
      const val VOICE_PARTY_CONTRIBUTIOIN_GUESTPK_LIST = 86
      const val LIVE_INSTANT_DEATH_GIFT_RED_PACKET = 87
      const val LIVE_INSTANT_DEATH_KWAI_COIN_RED_PACKET = 88
      const val LIVE_DATE_AUTO_SEND_POPUP_THANK_ANTHOR = 89
      const val LIVE_GIFT_ACHIEVEMENT_OWN_IAMGE_PAGE = 90
      const val LIVE_PAY_USER_TASK_H5 = 91
      const val LIVE_GIFT_NEW_ACTIVITY_SEND_ALL = 92
      const val R4ORAIN_QUICK_SEND = 93
      const val LIVE_COUPON_TASK_CARD = 94
      const val WALLET_PAGE_KWBI_COIN_TICKET = 95
      const val WISH_SEND = 96
      const val JINBI_TASK_BUTTON = 97
      const val JINBI_TASK_POPUP = 98
      const val BATTLE_PAY_TASK = 99
      const val BATTLE_USER_PAGE_BUTTON = 100
      const val PK_TASK_SYSTEM = 101
      const val LIVE_POPULAR_RANK_BOTTOM_BUTTON = 102
      const val SHOW_PARTY_DOUBLE_BOTTOM = 103
      const val SHOW_PARTY_PK_ITEM = 104
      const val SHOW_PARTY_RANK = 105
      const val SHOW_PARTY_RANK_QUICK = 106
      const val SHOW_PARTY_GIFT_COUNT = 107
      const val LIVE_FIRST_SEND_POPULAR_TICKET_PENDANT = 108
      const val LIVE_PAY_BOTTOM = 109
      const val SHOW_PARTY_CONTRIBUTE_LIST_SEND_GIFT = 110
      const val LIVE_PK_RED_PACKET_SEND_GIFT = 111
      const val SHOW_PARTY_GROUP_SEND = 112
      const val LIVE_GIFT_PANEL_GIFT_DETAIL_H5 = 113
      const val LIVE_RECHARGE_PAY_SEND_GIFT = 114
      const val LIVE_WZ_GAME_CARD = 115
      const val LIVE_POPULAY_RANK_HONER = 116
      const val SHOW_PARTY_CONTRIBUTE_LIST_SOLOPK_SEND_GIFT = 117
      const val SHOW_PARTY_CONTRIBUTE_LIST_BRAWLPK_SEND_GIFT = 118
      const val LIVE_DAPING_NOTICE = 119
      const val SHOW_PARTY_CONTRIBUTE_LIST_RANK_SEND_GIFT = 120
      const val SHOW_PARTY_CONTRIBUTE_LIST_SOLOPK_QUICK = 121
      const val SHOW_PARTY_CONTRIBUTE_LIST_BRAWLPK_QUICK = 122
      const val LIVE_COMMENT_REPRESS_PAY_POPUP = 123
      const val LIVE_COMMENT_BUTTON_PAY_POPUP = 124
      const val LIVE_GONGGE_RANK = 125
      const val LIVE_TUANBO_RANK = 126
      const val SHOW_PARTY_CONTRIBUTE_LIST_LIMIT_TASK_SEND_GIFT = 127
      const val LIVE_SUPER_SEND_GIFT_NOTICE = 128
      const val GRID_PROGRAM_LIST_ORDER = 129
      const val LIVE_PK_JIANFEN_GIFT = 130
      const val LIVE_PAY_GROUP_SEND_CARD = 131
      const val LIVE_SPRING_ACTIVCITY_MUDAN_H5 = 132
      const val LIVE_TEAM_MEMBER_PANEL_GIFT_BUTTON = 133
      const val LIVE_POPULAR_VOTE_HELP = 134
      const val LIVE_ACTIVITY_GIFT_H5_YULIU_YI = 135
      const val LIVE_ACTIVITY_GIFT_H5_YULIU_ER = 136
      const val LIVE_JINBI_TASK_YIQI_CHANGQIAN_TASK = 137
      const val LIVE_JINBI_TASK_ERQI_JIANNEI_TASK = 138
      const val LIVE_JINBI_TASK_REWARD_POPUP = 139
      const val LIVE_GIFT_NEW_PAGE = 140
      const val LIVE_JILI_TASK_EXCHANGE_KWAI_COIN = 141
      const val LIVE_LIANPING_HEYAN_GONGXIANRANK_SEND = 142
      /**
       * 143 is the highest source code listed. The field is a plain Int, so larger codes can still
       * be written and decoded without error; they just match no name.
       */
      const val LIVE_LIANPING_HEYAN_ITEM_SEND = 143
    }
  }

  /**
   * Marker for the type field. It has the same BINARY retention and targets as the other markers,
   * so it also checks nothing at runtime.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class Type {
    /**
     * Type codes run without gaps from 0 to 5. The type field defaults to 0, which equals
     * UNKNOWN1, so a record that never set it reads as unknown.
     */
    companion object {
      /**未知。*/
      const val UNKNOWN1 = 0

      /**普通礼物。*/
      const val NORMAL = 1

      /**画画礼物。*/
      const val DRAWING_GIFT = 2

      /**
       * MAGIC_GIFT has no description. The data class keeps magicFaceId as a separate Long field,
       * and nothing in this code ties that field to this code value.
       */
      const val MAGIC_GIFT = 3

      /**礼物轮草。*/
      const val GIFT_WHEEL_GRASS = 4
      /**礼物轮道具。*/
      const val GIFT_WHEEL_PROP = 5

    }
  }

  /**
   * Marker for giftEntryType, with the same retention and targets as the other two markers.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class GiftEntryType{
    /**
     * Entry codes run without gaps from 0 to 57. They are a numbering of their own, so the same
     * number can mean something different in GiftBoxSourceType. For example, 23 is
     * LIVE_RED_PACKET_PANEL here but LIVE_WISHLIST among the source codes.
     */
    companion object {
      /**未知。*/
      const val UNKNOWN2 = 0
      /**直接赠送草。*/
      const val DIRECT_SEND_GRASS = 1

      /**打赏与抽奖。*/
      const val SEND_GRASS_AND_LOTTERY = 2

      /**重新点亮粉丝团礼物。*/
      const val RELIGHT_FANS_GROUP_GIFT = 3
      /**礼物面板赠送礼物。*/
      const val PANEL_SEND_GIFT = 4
      /**送小礼物对话框。*/
      const val SEND_CHEAP_GIFT_DIALOG = 5
      /**便宜礼物按钮。*/
      const val CHEAP_GIFT_BUTTON = 6
      const val SANDEAPY_GIFT_BUTTON = 7
      /**送心愿榜礼物的按钮。*/
      const val WISHLIST_GIFT_BUTTON = 8
      const val WALL_THUMP_COMMENT_NOTICE = 9
      const val FANS_GROUP_PANEL_SEND_GIFT = 10
      /**用来加入粉丝团的礼物列表对话框。*/
      const val JOIN_FANS_GROUP_DIALOG = 11
      const val GZONE_INTERACTION_SEND_GIFT_COMMENT_NOTICE = 12
      const val GUARDIAN_GIFT_PANEL_NOTICE = 13
      const val LIVE_COMMENT_NOTICE_SEND_GIFT_BUTTON = 14
      const val LIVE_HOURLY_RANK_LIST = 15
      const val LIVE_POPULARITY_BOOST_CARD = 16
      const val LIVE_CRIT_TIME_HIGH = 17
      const val LIVE_CRIT_TIME_LOW = 18
      const val LIVE_STEAL_TOWER_TIME_HIGH = 19
      const val LIVE_STEAL_TOWER_TIME_LOW = 20
      const val LIVE_CONTIMUOUS_SEND_GIFT_BUTTON = 21
      const val LIVE_CNY_COMMENT = 22
      const val LIVE_RED_PACKET_PANEL = 23
      const val LIVE_MORE_COMMENT_CHEAP_GIFT_BUTTON = 24
      const val LIVE_CONVERGENCE_PK_RANK_HELP_BUTTON = 25
      const val LIVE_GZONE_BLIND_BOX_COMMENT_NOTICE_BUTTON = 26
      /**
       * The LIVE_LITE entry codes 27, 29, 30 and 34 to 37 are separate values from the similarly
       * named source codes 57, 61, 62, 73, 74, 76 and 77. Nothing in this code links giftEntryType
       * to sourceType, so a record can set each independently.
       */
      const val LIVE_LITE_CHEAP_GIFT = 27
      const val LIVE_BOTTOM_PENDANT_SEND_GIFT = 28
      const val LIVE_LITE_HIGH_GUIDE_GIFT = 29
      const val LIVE_LITE_QUICK_ACTIVITY_GIFT = 30
      const val LIVE_DIY_GIFT = 31
      const val LIVE_DATE_GUIDE_SEND_POPUP = 32
      const val LIVE_DINGZHI_GIFT_BUY = 33
      const val LIVE_LITE_CHEAP_GIFT_S = 34
      const val LIVE_LITE_FANS_GIFT_S = 35
      const val LIVE_LITE_QUICK_GIFT_WATCH_OR_LIKE = 36
      const val LIVE_LITE_QUICK_GIFT_PK = 37
      const val LIVE_INTERACTIVE_GAMEPLAY_QUICK_SEND_GIFT = 38
      const val LIVE_BOTTOM_SEND_TOGETHER = 39
      const val LIVE_POPULAY_TICKET_SEND_POPUP = 40
      const val LIVE_MAIN_FAN_SIGNAL_DEVICE = 41
      const val LIVE_R4ORAIN_QUICK_SEND = 42
      const val LIVE_PAI_POPUP = 43
      const val LIVE_WISH_SEND = 44
      const val LIVE_JINBI_TASK = 45
      const val DANMU_FREE_GIFT_BUTTON = 46
      const val LIVE_STRENGTHEN_NOTICE = 47
      const val LIVE_SHOW_PARTY_DOUBLE_BOTTOM = 48
      const val LIVE_SHOW_PARTY_RANK_QUICK = 49
      const val LIVE_SHOW_PARTY_GIFT_COUNT = 50
      const val LIVE_PK_TASK_BOTTOM_BUTTON = 51
      const val LIVE_PAY_VOTE_GIFT = 52
      const val LIVE_GAMEPLAY_SEND_GIFT_POPUP = 53
      const val LIVE_GAME_SEND_AREA = 54
      const val LIVE_OPEN_TREASURE_BOX_POP_UP = 55
      const val LIVE_GRID_PROGRAM_LIST_ORDER = 56
      /**
       * 57 is the highest entry code listed. As with the other sets, a larger Int decodes without
       * error but matches no name here.
       */
      const val LIVE_GIFT_STICKERS = 57

    }
  }
}
