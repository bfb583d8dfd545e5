/*
 * Error codes for feed-ad load, show and replace failures. The groups reuse numbers: 100 is
 * LOAD_ERROR_UNINITIALIZED, SHOW_ERROR_AD_VALID or REPLACE_ERROR_ORIGIN_BIND, so read a code
 * together with its stage.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

public interface FeedAdErrorCode {
    // 参数为空 或者非法
    int LOAD_ERROR_PARAM_INVALID = 98;
    // 版本不支持
    int LOAD_ERROR_VERSION_UNSUPPORT = 99;
    // 未初始化 sdk
    int LOAD_ERROR_UNINITIALIZED = 100;
    // 其它异常
    int LOAD_ERROR_CODE_EXCEPTION = 101;
    // 无广告返回
    int LOAD_ERROR_NO_AD = 102;
    // 视频无广告返回
    int LOAD_ERROR_CODE_NO_VIDEO = 103;

    int SHOW_ERROR_AD_VALID = 100;

    int SHOW_ERROR_RETURN_FALSE = 101;
    int SHOW_ERROR_CODE_EXCEPTION = 102;

    int SHOW_ERROR_WINNER_AD_VALID = 104;

    int REPLACE_ERROR_ORIGIN_BIND = 100;
    int REPLACE_ERROR_CODE_EXCEPTION = 101;
}
