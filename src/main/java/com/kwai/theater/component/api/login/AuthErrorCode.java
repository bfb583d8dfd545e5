/*
 * Error values for auth and login. Each instance pairs a numeric code with a message. Shared
 * constants cover fixed failures, and ERROR_5(int) builds instances on demand. appendErrorTip
 * turns an instance into display text.
 */
package com.kwai.theater.component.api.login;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.BuildConfig;

/**
 * 授权、登录错误码
 */
public class AuthErrorCode {

    /**
     * 异常
     */
    public static AuthErrorCode ERROR_0 = new AuthErrorCode(0, "请求未知异常，请重试");

    /**
     * 服务器未打开授权开关
     */
    public static AuthErrorCode ERROR_1 = new AuthErrorCode(1, "服务端降级关闭功能");

    /**
     * 快手id为空
     */
    public static AuthErrorCode ERROR_2 = new AuthErrorCode(2, "获取快手账号信息为空，请重试");

    /**
     * 请求超时
     */
    public static AuthErrorCode ERROR_3 = new AuthErrorCode(3, "请求超时，请重试");

    /**
     * 网络异常
     */
    public static AuthErrorCode ERROR_4 = new AuthErrorCode(4, "网络异常，请检查网络连接");

    /**
     * 授权出错，动态获取错误码
     */
    public static int ERROR_5 = 5;

    /**
     * 使用该功能需要登录
     */
    public static AuthErrorCode ERROR_6 = new AuthErrorCode(6, "未登录");

    /**
     * 服务端校验未授权
     */
    public static AuthErrorCode ERROR_7 = new AuthErrorCode(7, "服务端校验未授权");

    /**
     * 用户取消授权流程
     */
    public static AuthErrorCode ERROR_8 = new AuthErrorCode(8, "用户取消授权流程");

    /**
     * 其他错误码从10000开始
     */
    public static AuthErrorCode SERVER_ERROR_10026 = new AuthErrorCode(10026, "查询绑定快手账号异常10026");
    /**
     * As with 10026, the code number is also repeated inside the message.
     */
    public static AuthErrorCode SERVER_ERROR_10028 = new AuthErrorCode(10028, "查询绑定快手账号异常10028");

    // 错误码
    public int errorCode;
    // 错误描述
    public String errorMsg;

    private AuthErrorCode(int errorCode, String errorMsg) {
        // When this PatchProxy call returns true, the assignments are skipped, leaving errorCode 0
        // and errorMsg null.
        if (PatchProxy.applyVoidIntObject(AuthErrorCode.class, "2", this, errorCode, errorMsg)) {
            return;
        }

        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * On the normal path this builds a fresh instance whose errorCode is the ERROR_5 value, with
     * the given code appearing only in the message. For example, ERROR_5(401) yields code 5 and
     * message 账户授权失败401.
     */
    public static AuthErrorCode ERROR_5(int code) {
        Object result = PatchProxy.applyInt(AuthErrorCode.class, "1", null, code);
        if (result != PatchProxyResult.class) {
            return (AuthErrorCode) result;
        } else {
            return new AuthErrorCode(ERROR_5, "账户授权失败" + code);
        }
    }

    /**
     * 错误提示后面追加错误码
     */
    public String appendErrorTip(String tip) {
        Object result = PatchProxy.applyOneRefs(tip, this, AuthErrorCode.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // With isDevelopEnable set, the caller's tip is ignored and the stored message is returned
        // instead.
        if (BuildConfig.isDevelopEnable) {
            return errorMsg;
        }

        // For example, tip "Login failed" on ERROR_3 gives "Login failed, code-3".
        return tip + ", code-" + errorCode;
    }
}
