/*
 * Defines a serializable record that pairs a numeric login source and a numeric action type with
 * two free-text strings, and holds the two sets of named Int codes those numbers come from. The
 * record is encoded through kotlinx.serialization, which binds each property to a fixed protobuf
 * field number, so the numbers identify fields on the wire, not the Kotlin names. The nested
 * annotation classes Source and ActionType add no behaviour; they only tag Int properties and
 * parameters, and their companion objects hold the codes. Callers take codes from those companions
 * when they build an instance, and no shared state or call order is involved.
 */
package com.kuaishou.client.log.content.packages

/**
 * The generated serializer maps source to field 1, actionType to field 2, portalUrl to field 3 and
 * sourceExtInfo to field 4. Changing any ProtoNumber makes bytes that were already encoded decode
 * into the wrong property. Every property has a default, so a no-argument constructor call is
 * valid. A decoded message that lacks a field gets 0 for an Int property and an empty string for a
 * text property. For example, LoginSourcePackage(source = Source.PROFILE_FOLLOW, actionType =
 * ActionType.LOGIN) holds 26 and 1, and both strings stay empty. As a data class, its equality and
 * copy() cover all four properties.
 */
@kotlinx.serialization.Serializable
data class LoginSourcePackage(
  @LoginSourcePackage.Source
  @kotlinx.serialization.protobuf.ProtoNumber(number = 1)
  val source: Int = Source.UNKNOWN3,
  @LoginSourcePackage.ActionType
  @kotlinx.serialization.protobuf.ProtoNumber(number = 2)
  val actionType: Int = ActionType.UNKNOWN1,
  @kotlinx.serialization.protobuf.ProtoNumber(number = 3)
  val portalUrl: String = "",
  @kotlinx.serialization.protobuf.ProtoNumber(number = 4)
  val sourceExtInfo: String = "") {
  /**
   * Marks an Int as an action-type code. BINARY retention keeps the annotation in the compiled
   * class but hides it from runtime reflection, so nothing at runtime checks that a value is one
   * of the companion's codes. Any Int, including one not listed, is stored and serialized
   * unchanged. The three targets let the annotation sit on the constructor parameter, on the
   * property and on type uses.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class ActionType {
    /**
     * The codes are const val, so the compiler copies their numbers into every call site. After a
     * number changes here, code compiled against the old number keeps sending the old value until
     * it is rebuilt.
     */
    companion object {
      /**
       * Zero is the constructor default for actionType. An instance built or decoded without an
       * action type therefore reads as this code, not as LOGIN or SIGNUP.
       */
      const val UNKNOWN1 = 0

      const val LOGIN = 1

      /**
       * SIGNUP = 2 is the highest action code. A new code would take 3, which leaves 0 to 2 and
       * their stored meanings as they are.
       */
      const val SIGNUP = 2
    }
  }

  /**
   * Marks an Int as a source code. It has the same binary retention and targets as ActionType and
   * likewise enforces nothing. The source property accepts any Int, and a value outside 0 to 291
   * passes through encoding and decoding untouched.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class Source {
    /**
     * Codes run without gaps from 0 to 291, and each number is used once. The record stores the
     * value, not the constant's name. Renaming a constant therefore leaves encoded data
     * unaffected, but reusing or shifting a number does not.
     */
    companion object {
      /**
       * Zero is also the default for the source property, so a message decoded without field 1
       * comes back as this code.
       */
      const val UNKNOWN3 = 0

      const val IMPORT = 1

      const val THREE_DIMENSION_TOUCH_SHOT = 2

      const val RE_LOGIN = 3

      const val HOME_LOGIN_BUTTON = 4

      const val HOME_VIEW_LIVE_FEED = 5

      const val HOME_FOLLOW_RECOMMEND_USER = 6

      const val FEED_DETAIL_REPLY_COMMENT = 7

      const val FEED_DETAIL_COMMENT_FEED = 8

      const val FEED_DETAIL_REPORT_COMMENT = 9

      const val FEED_DETAIL_AT_USER = 10

      const val FEED_DETAIL_REPORT_FEED = 11

      const val FEED_DETAIL_CHANGE_FEED_VISIBILITY = 12

      const val FEED_DETAIL_DELETE_FEED = 13

      const val FEED_DETAIL_FOLLOW_USER = 14

      const val FEED_DETAIL_REDUCE_SIMILAR_FEED = 15

      const val FEED_DETAIL_SHARE = 16

      const val FEED_DETAIL_BLACK_LIST = 17

      const val FEED_DETAIL_LIKE = 18

      const val FEED_DETAIL_UNLIKE = 19

      const val FANS_LIST_FOLLOW = 20

      const val LIKER_LIST_FOLLOW = 21

      const val LOCAL_ALBUM_DETAIL_SHARE = 22

      const val RECOMMEND_USERLIST_FOLLOW = 23

      const val PROFILE_SEND_MESSAGE = 24

      const val PROFILE_VIEW_LIVE_FEED = 25

      const val PROFILE_FOLLOW = 26

      const val PROFILE_LIKE = 27

      const val PROFILE_UNLIKE = 28

      const val PROFILE_SHARE_FEED = 29

      const val PROFILE_SHARE_USER = 30

      const val PROFILE_REPORT = 31

      const val PROFILE_BLACK_LIST = 32

      const val PROFILE_DELETE_FEED = 33

      const val PROFILE_CHANGE_FEED_VISIBILITY = 34

      const val PROFILE_REPORT_FEED = 35

      const val PREVIEW_FINISH = 36

      const val LIVE_AUDIENCE_SHARE = 37

      const val LIVE_AUDIENCE_COMMENT = 38

      const val LIVE_AUDIENCE_LIKE = 39

      const val LIVE_AUDIENCE_FOLLOW = 40

      const val LIVE_AUDIENCE_AT = 41

      const val LIVE_ANCHOR_FOLLOW = 42

      const val LIVE_DEPOSIT = 43

      const val LIVE_SENT_GIFT = 44

      const val LIVE_CLOSED_ANCHOR_FOLLOW = 45

      const val LIVE_MORE_BACKLIST = 46

      const val LIVE_MORE_NEGATIVE = 47

      const val LIVE_MORE_INFORM = 48

      const val HOME_VIDEO_BROWSE_LONG = 49

      /**
       * PORTAL is only the code 50. Nothing in the record ties it to portalUrl, which is set or
       * left empty independently of source.
       */
      const val PORTAL = 50

      const val JS_BRIDGE = 51

      const val FEED_DETAIL_HATE = 52

      const val FEED_DETAIL_UNHATE = 53

      /**
       * THIRD_AUTH (54) and THIRD_OAUTH (127) are separate codes with separate numbers. Using one
       * in place of the other changes the value the record stores.
       */
      const val THIRD_AUTH = 54

      const val HOME_RED_PACK_BANNER_CLICK = 55

      const val SF2018_LANDING_PAGE_LOADING = 56

      const val FEED_DETAIL_COMMENT_LIKE = 57

      const val SAME_FRAME = 58

      const val FEED_DETAIL_LIKE_COMMENT = 59

      const val TAG_SHARE_CLICK = 60

      const val MUSIC_TAG_SINGER_FOLLOW = 61

      const val PROFILE_MOMENT = 62

      const val TAG_MOMENT = 63

      const val FOLLOW_SHOOT = 64

      const val NEARBY_HOT_SITE_SHOOT = 65

      const val PROFILE_SHOOT = 66

      const val TAG_COLLECT_CLICK = 67

      const val TAG_CAMERA_RECORD_CLICK = 68

      const val LIVE_RED_PACKET_RAIN = 69

      const val HOME_TAB_CLICK = 70

      const val KARAOKE_DUET = 71

      const val LIVE_WATCHING_LIST = 72

      const val FEED_DETAIL_BGM = 73

      const val LIVE_KSHELL_GUESS = 74

      const val LIVE_VOTE = 75

      const val FEED_DETAIL_POST_ENTRANCE = 76

      const val H5_SEND_MESSAGE = 77

      const val CLICK_ACTIVITE_REWARD_BUTTON_LOGIN = 78

      const val GZONE_GAME_SUBSCRIBE = 79

      const val BOTTOM_MESSAGE = 80

      const val BOTTOM_PROFILE = 81

      const val BOTTOM_SHOOT = 82

      const val BOTTOM_SEARCH = 83

      const val FEED_FOLLOW_SHARE = 84

      const val CANCEL_ACCOUNT_BUTTON_LOGIN = 85

      const val NEBULA_NEWUSER_POPUP = 86

      const val NEBULA_TIMER = 87

      const val ADD_ACCOUNT_IN_SETTING = 88

      const val ADD_ACCOUNT_IN_SWITCH_OR_ADD_ACCOUNT = 89

      const val MUSIC_STATION_KWAI_VOICE_PENDANT = 90

      const val THANOS_FEED_HOT_POST_ENTRANCE = 91

      const val THANOS_FEED_DETAIL_POST_ENTRANCE = 92

      const val NEBULA_GENERAL_GUIDE_POPUP = 93

      const val NEBULA_INVITE_CODE_GUIDE_POPUP = 94

      const val SF2020_CURTAIN = 95

      const val SF2020_PENDANT = 96

      const val SF2020_UNPACK_RED = 97

      const val SF2020_FLASH_SCREEN = 98

      const val SF2020_SHARE_H5 = 99

      const val SF2020_SHARE_TOKEN = 100

      const val SF2020_LOOK_DIALOG = 101

      const val SIGN_IN = 102

      const val SF2020_PICTURES_OF_FAMILY = 103

      const val SF2020_PUSH = 104

      const val SF2020_THANKS_RED_PACK_SHARE = 105

      const val SF2020_MILLION_RED_PACK_SHARE = 106

      const val SF2020_LIVE_REFLOW_DIALOG = 107

      const val SF2020_MY_RED_PACK_WALLET = 108

      const val SF2020_LIVE_FOLLOW = 109

      const val SF2020_PUSH_TO_RED_PACK = 110

      const val SF2020_LIVE_QUIZ = 111

      const val LIVE_CHAT = 112

      const val HOME_CAMERA_RECORD_CLICK = 113

      const val NASA_DISCOVER_SEARCH = 114

      const val LOCAL_RANK_FOLLOW = 115

      const val NASA_DISCOVER_CHANNEL = 116

      const val NASA_DETAIL_POST_BTN = 117

      const val LIVE_VOICE_PARTY = 118

      const val VIDEO_PLAY_LANDING_GUIDE = 119

      const val FEED_STAY_LANDING_GUIDE = 120

      const val GUIDED_POPUP_SECOND = 121

      const val GUIDED_STAR_PLAY_LIST = 122

      const val SEARCH_ENTRANCE = 123

      const val POPUP_56YUAN = 124

      const val LIKE_PHOTO_3_TIMES = 125

      const val SAVE_TO_ALBUM = 126

      const val THIRD_OAUTH = 127

      /**
       * Protobuf varints hold seven bits per byte, so 127 is the last source code that fits in one
       * byte on the wire. From this code (128) upward, the field value takes two bytes.
       */
      const val COMMUNITY_GUIDE = 128

      const val COMMUNITY_PAGE_PHOTO = 129

      const val COMMUNITY_TAG_PUBLISH = 130

      const val COMMUNITY_TAG_JOIN = 131

      const val COMMUNITY_TAG_PHOTO = 132

      const val COMMUNITY_LIST_MY_JOINED = 133

      const val COMMUNITY_FRIEND_FOLLOW = 134

      const val COMMUNITY_PAGE_CLICK_TAG = 135

      const val COMMUNITY_PAGE_VIEW_MORE_TAG = 136

      const val SOGAME_PAGE_LOGIN = 137

      const val COMMUNITY_PAGE_PUBLISH = 138

      const val NATIONAL_DAY_NEARBY_SHAKE = 139

      const val POPUP_SURPRISE = 140

      const val H5 = 141

      const val ENLIVEN_POPULARITY = 142

      const val MERCHANT_HOME = 143

      const val COLUMN_BISERIAL_NEGATIVE_FEEDBACK = 144

      const val CONDITION_RED_PACKET_PANDENT = 145

      const val COLUMN_DETAIL_PUBLISH_BARRAGE = 146

      const val LIVE_PLAY_BACK = 147

      const val PC_TOP_LOGIN_BUTTON = 148

      const val PC_TOP_SEARCH_BUTTON = 149

      const val PC_AUTHOR_HEAD_BUTTON = 150

      const val PC_DETAIL_COMMENT_BUTTON = 151

      const val PC_DETAIL_REPLY_COMMENT_BUTTON = 152

      const val PC_DETAIL_LIKE = 153

      const val PC_DETAIL_COMMENT_LIKE = 154

      const val PC_DETAIL_FOLLOW_AUTHOR = 155

      const val PC_DETAIL_SHARE = 156

      const val PC_TOP_MYFOLLOW_BUTTON = 157

      const val GZONE_LIVE_TAB = 158

      const val GZONE_LIVE_HOT_COMMENT = 159

      const val LIVE_CARD_PRESS_REPORT = 160

      const val KUAISHOU_LOGO_WATERMARK = 161

      const val RETURN_AWARD_CARD = 162

      const val PC_BOTTOM_LOGIN_BUTTON = 163

      const val PC_PROFILE_FOLLOW_BUTTON = 164

      const val PC_DAMAKU_INPUT_BUTTON = 165

      const val PC_DAMAKU_LIKE_BUTTON = 166

      const val NEW_USER_CASH_RED_POPUP = 167

      const val TASK_PAGE_TOP_LOGIN_BUTTON = 168

      const val TASK_PAGE_SIGN_IN = 169

      const val TASK_PAGE_TASK_LIST = 170

      const val BOTTOM_FRIEND = 171

      const val SOLITAIRE = 172

      const val FIND_LIVE_TAB_MY_LIVE_BUTTON = 173

      const val HOME_FOLLOW_LOGIN_BUTTON = 174

      const val FINISH_PLAY_AND_FOLLOW = 175

      const val MIDDLE_LOGIN_OR_SIGNUP_BUTTON = 176

      const val LIMIT_REWARD_OPEN_POPUP = 177

      const val TIME_LIMITED_BENEFITS_GUIDE_POPUP = 178

      const val CASH_SIGN_IN_PUSH = 179

      const val RECREATION = 180

      const val NOT_WIFI_REMIND_DATA_CHARGES_POPUP = 181

      const val GET_DATA_CHARGES_REMIND_POPUP = 182

      const val ISP_GET_DATA_POPUP = 183

      const val VIDEO_DETAIL_POI_COLLECTION = 184

      const val KGI_LIKE_PHOTO = 185

      const val FOLLOW_COLLECTION_PHOTO = 186

      const val BDD_PAGE_MAIN_BUTTON = 187

      const val BDD_PAGE_GUIDE_LOGIN_POPUP = 188

      const val SHARE_SHARE_PANEL_POPUP = 189

      const val MESSAGE_FRIEND_SHARE_PANEL_POPUP = 190

      const val REPORT_SHARE_PANEL_POPUP = 191

      const val COLLECT_SHARE_PANEL_POPUP = 192

      const val PHOTO_TOGETHER_SHARE_PANEL_POPUP = 193

      const val WELCOME_BACK_LOGIN_POPUP = 194

      const val INTELLIGENT_ENGINE_LAUNCH_POP = 195

      const val GIFT_PANEL_UNLOCK_CARD = 196

      const val SURPRISE_PACKET_POPUP = 197

      const val LOGIN_ENTRANCE_SHARE_PANEL_POPUP = 198

      const val LOAD_OFF_KEEP_STAY_KEEP = 199

      const val FIND_LOGINSOURCE = 200

      const val DOUBLE_NEARBY_LOGINSOURCE = 201

      const val DOWNLOAD_RELOAD = 202

      const val KS_FEATURE_LOGIN_ENTRANCE = 203

      const val EXIT_LOGIN_REFLOW_REMIND_LOGIN = 204

      const val LIVE_CNY23 = 205

      const val IMMERSE_GUIDE_LOGIN_POPUP = 206

      const val CLICK_SHOP_ENTRANCE = 207

      const val SINGLE_LOGIN_GUIDE_POPUP = 208

      const val MESSAGE_LOGIN_GUIDE_REDPOINT = 209

      const val ENCOURAGE_LOGIN_POPUP = 210

      const val COMMENT_ICON = 211

      const val COMMENT_PANEL_ONE_SLIDE = 212

      const val FINK_TAB_ADD_LOGIN_BUTTON = 213

      const val NEAR_TAB_ADD_LOGIN_BUTTON = 214

      const val ENCOURAGE_FEATURE_CARD_LOGIN = 215

      const val LIVE_ATMOSPHERE_GIFTS = 216

      const val LOCAL_NEARBY_SOCIAL_CENTER = 217

      const val FEED_CORONA_VIP_PAY = 218

      const val FEED_CORONA_ACTIVITY_PAY = 219

      const val ICON_SHORTCUT_ACTION = 220

      const val LOCALLIFE_TRANSACTION_MAKEORDER = 221

      const val LOCAL_SLIDE_BIU_BUTTON = 222

      const val MERCHANT_YUEKA = 223

      const val RECRUIT_MANAGER = 224

      const val JS_CJ_FEED_PENDANT = 225

      const val JS_CJ_FEED_SIGN = 226

      const val JS_CJ_FEED_INPUSH_INDEX = 227

      const val JS_CJ_FEED_GUIDE_END = 228

      const val PYMK_XINHUI_FOLLOW_LOGIN = 229

      const val KWAISHOP_C_SHOPLIST = 230

      const val LIVE_DRAGON_NIGHT_ROOM = 231

      const val LIGHT_DRAGON_LANTERN = 232

      const val MERCHANT_ITEMSELF_DETAIL = 233

      const val LIVE_WISH_ROOM = 234

      const val KWAI_FOLLOW_WIDGET = 235

      const val MEMORY_OF_YEAR = 236

      const val CNY2024_KOI = 237

      const val GZONE_WATCH_PLAY = 238

      const val CNY2024_UG = 239

      const val FORCED_LOGIN_NEW = 240

      const val XINHUI_DAKA_LOGIN = 241

      const val XINHUI_GUAJIAN_LOGIN = 242

      const val LIEBIAN_VIDEO_LOGIN = 243

      const val ENCOURAGE_ACTIVEUSER_FEED_CARD = 244

      const val PREVIEW_BOTTOM_ENTER_LIVE_LOGIN = 245

      const val PREVIEW_TOPRIGHT_ENTER_LIVE_LOGIN = 246

      const val UG_MERCHANT_NUR_FEED_CARD = 247

      const val AD_READING_PAY = 248

      const val ENCOURAGE_NEWUSER_LOGIN = 249

      const val NEGATIVE_PANEL_PRESS_AUDIO_VIDEO_FEEDBACK = 250

      const val AOYUN_2024_LOGIN_JINGCAI = 251

      const val AOYUN_2024_LOGIN_MAIN = 252

      const val UG_NR_WITHDRAWAL_FEED_CARD = 253

      const val OLY24_LIVE_BOTTOM_WIDGET = 254

      const val XIANSHIMIAOSHA_LOGIN = 255

      const val CHAOLIUFUSHI_LOGIN = 256

      const val DIJIATEMAI_LOGIN = 257

      const val DAPAIDABU_LOGIN = 258

      const val MERCHANT_BUYER_MALL_LOGIN_BUTTON = 259

      const val BUYER_HOME_PAGE_LOGIN_BUTTON = 260

      const val BUYER_HOME_PAGE_ROUTER_FORCE_LOGIN = 261

      const val KWAI_MERCHANT_WIDGET = 262

      const val LOCALLIFE_TRANSACTION_ORDERDETAIL = 263

      const val ENCOURAGE_PAGE_KRN_LOGIN = 264

      const val LIVE_LUCKY_STAR = 265

      const val SLIDE_LOGIN_GUIDE_POPUP = 266

      const val ACCOUNT_ERROR_AUTO_LOGIN = 267

      const val STARPLAN_LOGIN = 268

      const val TUBE_CENTER_HOME_SINGLE_LOGIN_PAY = 269

      const val BAOHUO_ENCOURAGE_PAGE_REDPACKET = 270

      const val PROFILE_LOGIN_POP = 271

      const val SHARE_TOKEN_INNOVATION_ASSIST_LOGIN = 272

      const val KS_LIVE_MEMOIRS_LOGIN = 273

      const val COMMENT_PICTURE_EDIT_SEND_LOGIN = 274

      const val KS_NEW_YEAR_MEMORY_LOGIN2024 = 275

      const val ME_TAB_RED_DOT = 276

      const val GUEST_LOGIN_BUTTON = 277

      const val LEFT_BOTTOM_LOGIN_FIND_LIKE = 278

      const val FEED_AI_CHAT = 279

      const val NEW_MUSIC_PANEL = 280

      const val LOGOUT_POP = 281

      const val IN_PUSH = 282

      const val LEFT_BOTTOM_PHONE_QUICK_LOGIN = 283

      const val LEFT_BOTTOM_HISTORT_QUICK_LOGIN = 284

      const val MP_LOGIN = 285

      const val MULTI_HISTROY_LOGIN = 286

      const val NEWRE_NEARBY_PEOPLE_CARD = 287

      const val KING_PROFILE_JUMP_VIDEO_SELECTION = 288

      const val PUBLIC_DOMAIN_SIGN_IN_POP_UP_WINDOW = 289

      const val LITE_SECOND_COMMENT = 290

      /**
       * 291 is the highest source code. Appending 292 would leave every existing number and its
       * stored meaning as it is, whereas inserting a code in the middle would shift codes that
       * have already been written.
       */
      const val LITE_SECOND_LIKE = 291
    }
  }
}
