/*
 * Integer status codes that API and live-stream responses are compared against, grouped into
 * general request results, account and login states, red-packet, live-room and live-quiz errors.
 * As interface fields they are implicitly public static final compile-time constants, so they can
 * serve as switch case labels.
 */
package com.kwai.theater.api.component.live.longconnetion.model;

public interface ApiStatus {
  int SC_OK = 1;
  int SC_CLIENT_TOO_OLD = 3;
  int SC_SERVER_ERROR = 11;
  int SC_DISABLE_RETRY_API_CODE = 10;
  int SC_SERVER_THROTTLING = 13;
  int SC_CAPTCHA_CODE_INVALID = 127;
  //服务端限流动态变化
  int SC_SEVER_THROTTLING_V2 = 15;
  int SC_SIGNATURE_VERIFY = 50;
  //用户需要输入手机号
  int SC_BIND_PHONE = 63;
  int SC_VERIFICATION_CODE = 64;
  int SC_SERVER_DISCARD_RETRY_REQUEST = 16;
  //API CDN降级
  int SC_API_CDN_DEGRADE = 17;
  /**
   * These three negative codes, like UNKNOWN_STATUS below, sit apart from every positive code
   * here, so no comparison against them can match a positive status.
   */
  int SC_INTERCEPT_BY_KEY_CONFIG = -998;
  int SC_THROTTLED_BY_SERVER = -997;
  int SC_RESTRICT_FREQ_BY_KEY_CONFIG = -999;

  int ACCOUNT_ALREADY_BINDED = 544;
  int ACCOUNT_BIND_OVER_NUM = 547;
  //认证账号未绑定手机，用户不允许解绑手机
  int ACCOUNT_UNBIND_NO_PHONE = 546;
  int FAVORITE_FOLLOW_LIMIT = 115002;

  // 需强制绑定手机
  int FORCE_BIND_PHONE = 20028;
  // 需强制变更密码
  int FORCE_RESET_PASSWORD = 20026;
  int LOGIN_DESTROY_ACCOUNT = 20081;
  // 需要手机绑定
  int NEED_BIND_PHONE = 20029;
  // 未设置密码
  int NEED_RESET_PASSWORD = 20027;
  int SC_ACCOUNT_SECURITY_OFF = 1194;
  int SC_ANTISPAM_VERIFY = 705;
  // 需人脸验证
  int SC_ANTISPAM_VERIFY_BY_FACE = 400001;
  int SC_BIND_PHONE_AND_VERRIFY = 1192;
  int SC_CANNOT_MISSU_UNTIL_SOMEDAYS_AFTER_NEW_PHOTO = 7503;
  int SC_FILE_TOO_LARGE = 202;
  int SC_INVALID_REGION = 134000;
  int SC_KS_E_TAG = 142000;
  /**
   * Shares the value 851 with SC_WALLET_DOU_NOT_ENOUGH, so a status of 851 equals both names and a
   * switch may list only one of them as a case label.
   */
  int SC_KWAI_COIN_INSUFFICIENT = 851;
  int SC_LIVESTREAM_APP_VER_TOO_OLD = 612;
  int SC_LIVESTREAM_COURSE_TRIAL_END = 623;
  int SC_MUSIC_FAVORITE_OPERATION_TOO_MANY = 250;
  int SC_NEED_VERIFY = 1190;
  int SC_ORIGINAL_POST_DELETES = 251;
  //无法注册，此手机号码已和其他帐号绑定
  int SC_PHONE_REPEAT_REGISTER = 503;
  // 删除的作品
  int SC_PHOTO_DELETED = 224;
  // 用户访问受限，可能账号存在异常
  int SC_USER_ACCOUNT_ERROR = 6002;
  int SC_USER_NOT_LOGIN = 109;
  int SC_USER_PRIVATE = 403;
  /**
   * Equal to SC_KWAI_COIN_INSUFFICIENT, so either name matches a status of 851.
   */
  int SC_WALLET_DOU_NOT_ENOUGH = 851;
  int SC_RED_PACKET_ALREADY_GRAB = 885;
  int SC_RED_PACKET_CAN_NOT_APPEND = 887;
  int SC_RED_PACKET_DO_NOT_GRAB = 886;
  int SC_RED_PACKET_GRAB_FAILED = 884;
  int SC_RED_PACKET_GRADE_ERROR = 882;
  int SC_RED_PACKET_SEND_FAILED = 881;
  int SC_RED_PACKET_TIMEOUT = 8817;
  int SC_RED_PACKET_WAS_CLOSED = 883;
  // 用户被封禁
  int SC_USER_BANNED = 108;
  int SC_UPLOAD_MAXIMUM_LIMIT = 209;
  int SC_UPLOAD_USER_BANNED = 614;
  int SC_LIMIT_OPEN_RED_PACK = 8882;
  int SC_SPAM_OPEN_RED_PACK = 8881;
  int SC_RED_PACKET_HAS_CURRENT_PAID = 889;
  int SC_RED_PACKET_GRAB_TOO_EARLY = 890;
  int SC_RED_PACKET_SEND_CONFLICT = 891;
  int SC_LIVE_PUSH_SOURCE_FALLBACK = 6111;
  /**
   * 直播接口错误码
   *
   */
  int SC_LIVE_END = 601;
  int SC_LIVE_QUOTA_OUT = 602;
  int SC_LIVE_ADMIN_STOP = 603;
  int SC_LIVE_INSUFFICIENT_CAPACITY = 604;
  @Deprecated
  int SC_LIVE_KICKED = 606;
  int SC_LIVE_END_BY_REMOTE = 607;
  // 服务器负载过重
  int SC_LIVE_SERVER_BUSY = 608;
  // 其他设备开播
  int SC_LIVE_NEW_ONE_OPENED = 611;
  int SC_LIVE_ALREADY_SHARE_FOLLOWERS = 617;
  // 因用户被封禁，所以无法开播
  int SC_LIVE_BANNED = 80840;
  // 进房时，当前直播处于测试环境
  int SC_LIVE_TEST_ENVIRONMENT = 80215;
  // 进房负载过高
  int SC_LIVE_START_PLAY_OVER_LOAD = 80216;
  // 直播间密码有误
  int SC_LIVE_START_PLAY_PRIVATE_PASSWORD_ERROR = 81021;
  /** end */

  /**
   * 直播-答题
   */
  int SC_LIVE_QUIZ_NOT_ACTIVE = 654;
  int SC_LIVE_QUIZ_QUESTION_NOT_IN_ASKING = 653;
  int SC_LIVE_QUIZ_REQUEST_NOT_DUE_TIME = 652;
  int SC_LIVE_QUIZ_ANSWER_TIMEOUT = 651;
  int SC_LIVE_QUIZ_HAS_NO_AUTHORITY_SUBMIT_ANSWER = 655;
  int SC_LIVE_QUIZ_USER_DUPLICATE_SUBMIT_ANSWER = 657;
  int SC_LIVE_QUIZ_WINNER_HAS_NOT_RELEASED = 658;
  int SC_LIVE_QUIZ_AUTHOR_CAN_NOT_PARTICIPATE = 659;
  int SC_LIVE_QUIZ_ALREADY_EXIST = 664;
  int SC_LIVE_QUIZ_START_FAILED = 665;
  /** end */

  /**
   * 未知状态码
   */
  int UNKNOWN_STATUS = -1000;
}
