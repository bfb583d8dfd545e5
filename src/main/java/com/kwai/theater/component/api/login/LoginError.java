/*
 * Immutable code-and-message pair describing a login or account-binding failure. Shared instances
 * cover the fixed cases, and factory methods build auth-failure and blocked-link errors.
 */
package com.kwai.theater.component.api.login;

import com.kwai.theater.framework.core.DevConfig;

public class LoginError {

    public final int code;

    public final String message;

    public LoginError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoginError UNKNOWN_ERROR = new LoginError(0, "请求未知异常，请重试");
    public static LoginError SERVICE_DEGRADED = new LoginError(1, "服务端降级关闭功能");
    public static LoginError EMPTY_ACCOUNT_INFO = new LoginError(2, "获取快手账号信息为空，请重试");
    public static LoginError TIMEOUT = new LoginError(3, "请求超时，请重试");
    public static LoginError NETWORK_ERROR = new LoginError(4, "网络异常，请检查网络连接");
    /**
     * These are bare codes because their messages carry a variable part. authFailure and
     * linkBlocked append the given auth code to a fixed prefix, for example code 5 with auth code
     * 42 gives message "账户授权失败42".
     */
    public static int AUTH_FAILED_CODE = 5;
    public static int LINK_BLOCKED_CODE = 6;
    public static int QUICK_LOGIN_ERROR_CODE = 7;
    public static LoginError QUERY_BIND_ERROR_10026 = new LoginError(10026, "查询绑定快手账号异常10026");
    public static LoginError QUERY_BIND_ERROR_10028 = new LoginError(10028, "查询绑定快手账号异常10028");

    public static LoginError authFailure(int authCode) {
        return new LoginError(AUTH_FAILED_CODE, "账户授权失败" + authCode);
    }

    public static LoginError linkBlocked(int authCode) {
        return new LoginError(LINK_BLOCKED_CODE, "新链路屏蔽" + authCode);
    }

    /**
     * Returns the raw message only when DevConfig.showErrorMessage is set; otherwise it hides the
     * message. For example, with logId "abc" and code 3 it returns "abc, code-3".
     */
    public String describe(String logId) {
        if (DevConfig.showErrorMessage) {
            return this.message;
        }
        return logId + ", code-" + this.code;
    }
}
