/*
 * Integer codes returned to JavaScript callbacks. The IntDef annotation lets lint check arguments,
 * fields and return values that are marked with it. Because retention is SOURCE, the annotation is
 * gone at runtime and cannot be read by reflection.
 */
package com.kwai.theater.api.component.web.bridge.base;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Any new error code must be added to this list as well as declared below. Otherwise lint treats
 * an annotated use of that code as an invalid value.
 */
@IntDef({JsErrorCode.NO_IDENTIFICATION,
        JsErrorCode.NO_PERMISSION,
        JsErrorCode.PARAM_NULL,
        JsErrorCode.PARAM_INVALID,
        JsErrorCode.APP_NOT_INSTALLED,
        JsErrorCode.FACE_VERIFY_ERROR,
        JsErrorCode.UNKNOWN_ERROR,
        JsErrorCode.LIVE_AUTH_VIDEO_RECORD_ERROR,
        JsErrorCode.LIVE_AUTH_VIDEO_UPLOAD_ERROR,
        JsErrorCode.THIRD_PARTY_LOGIN_VERIFY_ERROR,
        JsErrorCode.THIRD_PARTY_LOGIN_NOT_INSTALLED_APP,
        JsErrorCode.SERVICE_BUSY,
        JsErrorCode.BUSINESS_ACTION_ERROR,
        JsErrorCode.BUSINESS_DATA_ERROR,
        JsErrorCode.LOG_OUT,
        JsErrorCode.IO_ERROR,
        JsErrorCode.HAS_LOGGED,
        JsErrorCode.UNBIND_PHONE,
        JsErrorCode.PRE_GRANTED_PERMISSION,
        JsErrorCode.POST_PLUGIN_LOAD_ERROR,
        JsErrorCode.UPLOAD_FORBID,
        JsErrorCode.UPLOAD_FILE_OVER_SIZE})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface JsErrorCode {

    // These status values sit outside the error numbering. Non-negative values report an outcome
    // or progress, and negative values end the call.
    int SUCCESS = 1;
    int USER_CANCELLED = 0;
    // 成功后用来回调onLoading的回调
    int WORKING = 2;
    // 失败时结束回调的错误码
    int FAILURE = -1;
    // 函数不存在回调的错误码
    int INEXISTENT = -2;

    // 无相应标识，如fullIdentity，permission等没有获取到
    int NO_IDENTIFICATION = 100;

    int PRE_GRANTED_PERMISSION = 101;
    // 无权限
    int NO_PERMISSION = 401;
    // 参数空
    int PARAM_NULL = 125006;
    // 参数非法
    int PARAM_INVALID = 125007;

    // 未安装目标app
    int APP_NOT_INSTALLED = 432;
    // 人脸校验未通过
    int FACE_VERIFY_ERROR = 427;
    // 未知错误
    int UNKNOWN_ERROR = 412;
    // 直播验证视频录制错误
    int LIVE_AUTH_VIDEO_RECORD_ERROR = 415;
    // 直播验证视频上传错误
    int LIVE_AUTH_VIDEO_UPLOAD_ERROR = 416;

    // 第三方登录验证错误
    int THIRD_PARTY_LOGIN_VERIFY_ERROR = 413;
    // 第三方登录目标app未安装
    int THIRD_PARTY_LOGIN_NOT_INSTALLED_APP = 414;

    //服务忙，请稍等
    int SERVICE_BUSY = 10002;
    // 业务操作失败
    int BUSINESS_ACTION_ERROR = 901;
    // 业务数据异常
    int BUSINESS_DATA_ERROR = 902;

    // 户登出。
    int LOG_OUT = 60;
    // 设备不支持。
    int IO_ERROR = 441;
    // 流程已登录。
    int HAS_LOGGED = 442;
    // 手机号未绑定
    int UNBIND_PHONE = 428;

    //插件下载失败，需要重试
    int POST_PLUGIN_LOAD_ERROR = 20001;

    //禁上上传
    int UPLOAD_FORBID = 50052;

    // Codes range from 7 to 125007 with no shared block. Nothing enforces uniqueness, so check
    // each new value by hand against every constant here.
    int UPLOAD_FILE_OVER_SIZE = 7;
}
