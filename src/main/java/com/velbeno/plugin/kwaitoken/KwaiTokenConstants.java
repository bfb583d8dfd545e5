/*
 * Holds the result codes for token tasks and reporting, plus the SDK version string. The
 * client-side outcomes sit in the 10000 range: 10000 is success, 10001 is unknown, and 10002 to
 * 10023 each name one early exit, such as a missing permission, a regex mismatch or a blocklist
 * hit. The codes 511 to 513 and the 360xxx codes describe token states such as expired, invalid,
 * the user's own, too old or too long.
 */
package com.velbeno.plugin.kwaitoken;

/**
 * Interface fields are implicitly public static final, so callers read them as
 * KwaiTokenConstants.X or through any class that implements the interface.
 */
public interface KwaiTokenConstants {

  /**
   * Token 对应的task没有任务
   */
  int RESULT_TOKEN_TASK_DISABLE = 10002;

  /**
   * Token 为null
   */
  int RESULT_TOKEN_IS_EMPTY = 10003;

  /**
   * 是自己设置进来的Token
   */
  int RESULT_TOKEN_SET_BY_SELF = 10004;

  /**
   * 没有存储权限
   */
  int RESULT_NO_STORAGE_PERMISSION = 10005;

  /**
   * 没有查询到符合格式的最新一张图片
   */
  int RESULT_NO_FIND_MATCHED_IMAGES = 10006;

  /**
   * 符合格式的图片都没检测到口令
   */
  int RESULT_NO_DECODE_TOKEN_IN_IMAGES = 10007;

  /**
   * 最近n张图片都在catch记录里面
   */
  int RESULT_ALL_IMAGES_IN_CATCH = 10008;

  /**
   * 不满足口令正则格式的
   */
  int RESULT_NO_MATCH_REGEX = 10009;

  /**
   * 上传口令接口的数据为空了
   */
  int RESULT_STARTUP_DATA_ERROR = 10010;

  /**
   * 口令后端的data转换模型异常
   */
  int RESULT_STARTUP_RESPONSE_ERROR = 10011;

  /**
   * 检查口令是否有弹窗的any服务返回Data异常
   */
  int RESULT_SHOWANY_DATA_ERROR = 10012;

  /**
   * 检查口令是否有弹窗的any服务抛出异常
   */
  int RESULT_SHOWANY_RESPONSE_ERROR = 10013;

  /**
   * 检查口令是否有弹窗的any服务失败
   */
  int RESULT_SHOW_DIALOG_BYTEXT_ERROR = 10014;

  /**
   * 用户自己主动上传口令 且 在黑名单
   */
  int RESULT_IN_SHARE_ID_BLACKLIST = 10015;

  /**
   * 用户自己主动上传口令 且 showType无法处理
   */
  int RESULT_NO_SUPPORT_SHOW_TYPE = 10016;

  /**
   * 用户自己主动上传口令转换弹窗模型无法处理
   */
  int RESULT_ERR_CONVERT_DIALOG_MODEL = 10017;

  /**
   * 用户主动取消弹窗
   */
  int RESULT_CANCEL_SHOW_BY_CLIENT = 10018;

  /**
   * 口令输入的内容为空
   */
  int RESULT_TOKEN_TEXT_EMPTY = 10019;

  /**
   * 此二维码尚未准备好
   */
  int RESULT_QR_CODE_NOT_READY = 10020;

  /**
   * 口令请求接口返回的口令已经被应用处理了
   */
  int RESULT_APP_HANDLE_TOKEN = 10021;

  /**
   * 剪切板口令超过长度
   */
  int RESULT_CLIPBOARD_TOKEN_LENGTH_LIMIT_ERROR = 10022;

  /**
   * 剪切板里已有相同的口令
   */
  int RESULT_CLIPBOARD_SAME = 10023;

  /**
   * 成功
   */
  int RESULT_SUCCESS = 10000;

  /**
   * 未知
   */
  int RESULT_UNKNOWN = 10001;

  /**
   * 程令信息过期
   */
  int RESULT_TOKEN_EXPIRED = 511;

  /**
   * 程令无效
   */
  int RESULT_TOKEN_INVALID = 512;

  /**
   * 这是一个自己的程令
   */
  int RESULT_MY_TOKEN = 513;

  /**
   * 这是一个口令解码返回空
   */
  int RESULT_TOKEN_DECODE_IS_NULL = 360004;

  /**
   * 程令时间太早
   */
  int RESULT_TOKEN_TOO_OLD = 360013;

  /**
   * 程令正常请求
   */
  int RESULT_TOKEN_UPDATE = 360023;

  /**
   * 口令直接通过text进入解析的
   */
  int RESULT_TOKEN_USE_BY_TEXT = 360025;

  /**
   * 口令忽略
   */
  int RESULT_TOKEN_IGNORE = 360022;

  /**
   * 口令超长
   */
  int RESULT_TOKEN_TOO_LONG = 360028;

  /**
   * A static final String literal is a compile-time constant, so its value is inlined into every
   * class that uses it, and those classes must be recompiled after a change.
   */
  String SHARE_CONFIG_SDK_VERSION = "1.14.0.4";
}
