/*
 * Pairs an integer login error code with a message. Fixed cases are shared static instances, while
 * authorization failures are built on demand by createAuthError with code 5. getErrorMessage picks
 * between the raw message and a caller-supplied tip, depending on whether the build is a debug
 * build.
 */
package com.kwai.theater.component.api.login;

import com.kwai.theater.framework.core.logging.AppEnv;

/**
 * 登录错误码封装类，用于统一管理各种登录错误情况
 */
public class LoginErrorCode {

    public static LoginErrorCode UNKNOWN =
            new LoginErrorCode(0, "请求未知异常，请重试");
    // 服务端降级关闭功能
    public static LoginErrorCode SERVER_DEGRADED =
            new LoginErrorCode(1, "服务端降级关闭功能");
    // 快手账号信息为空
    public static LoginErrorCode EMPTY_ACCOUNT_INFO =
            new LoginErrorCode(2, "获取快手账号信息为空，请重试");
    // 请求超时异常
    public static LoginErrorCode TIMEOUT =
            new LoginErrorCode(3, "请求超时，请重试");
    // 网络异常
    public static LoginErrorCode NETWORK_ERROR =
            new LoginErrorCode(4, "网络异常，请检查网络连接");
    // 授权失败错误码
    public static int AUTH_FAILED_CODE = 5;

    public static LoginErrorCode NOT_LOGGED_IN =
            new LoginErrorCode(6, "未登录");
    public static LoginErrorCode NOT_AUTHORIZED =
            new LoginErrorCode(7, "服务端校验未授权");

    public static LoginErrorCode BIND_QUERY_FAILED_10026 =
            new LoginErrorCode(10026, "查询绑定快手账号异常10026");

    public static LoginErrorCode BIND_QUERY_FAILED_10028 =
            new LoginErrorCode(10028, "查询绑定快手账号异常10028");

    // 错误码
    public final int code;
    // 错误描述
    public final String message;

    public LoginErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The argument appears only in the message, never in code. For example, createAuthError(401)
     * gives code 5 and the message "账户授权失败401".
     */
    public static LoginErrorCode createAuthError(int code) {
        return new LoginErrorCode(AUTH_FAILED_CODE, "账户授权失败" + code);
    }

    /**
     * Outside debug builds, TIMEOUT.getErrorMessage("登录失败") returns "登录失败, code-3", and a null tip
     * gives "null, code-3". In debug builds it returns "请求超时，请重试" and ignores the tip.
     */
    public String getErrorMessage(String errorTip) {
        if (AppEnv.DEBUG) {
            return message;
        }
        return errorTip + ", code-" + code;
    }
}
