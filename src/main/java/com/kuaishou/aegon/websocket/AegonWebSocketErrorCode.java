/*
 * Pairs the standard WebSocket close status codes 1000–1015 (1004 and 1014 are absent) and custom
 * codes 4001–4020 with Chinese descriptions. Numeric lookups scan every constant, and an unmatched
 * number gives null from fromCode and a fallback text from getErrorDescription.
 */
package com.kuaishou.aegon.websocket;

import androidx.annotation.Keep;

/**
 * WebSocket 错误码枚举
 */
@Keep
public enum AegonWebSocketErrorCode {
    // 标准关闭状态码 (1000-1015)
    CODE_NORMAL(1000, "正常关闭"),
    CODE_GOING_AWAY(1001, "端点离开"),
    CODE_PROTOCOL_ERROR(1002, "协议错误"),
    CODE_UNHANDLED_TYPE(1003, "不支持的数据类型"),
    NO_STATUS_RECEIVED(1005, "没有收到状态码"),
    CODE_ABNORMAL(1006, "异常关闭"),
    CODE_INVALID_UTF8(1007, "无效的UTF-8数据"),
    CODE_POLICY_VIOLATED(1008, "策略违规"),
    CODE_MESSAGE_TOO_BIG(1009, "消息过大"),
    CODE_MISSING_EXTENSION(1010, "缺少扩展"),
    CODE_INTERNAL_ERROR(1011, "内部错误"),
    CODE_SERVICE_RESTART(1012, "服务重启"),
    CODE_TRY_AGAIN_LATER(1013, "稍后重试"),
    CODE_TLS_HANDSHAKE(1015, "TLS握手失败"),

    // 自定义扩展错误码 (4000+)
    UNKNOWN_ERROR(4001, "未知错误"),
    INVALID_ARGUMENT(4002, "无效参数"),
    INVALID_STATE(4003, "无效状态"),
    NETWORK_CONTEXT_NULL(4004, "网络上下文为空"),
    URL_REQUEST_CONTEXT_NULL(4005, "URL请求上下文为空"),
    CONNECTION_FAILED(4006, "连接失败"),
    CONNECTION_TIMEOUT(4007, "连接超时"),
    SSL_CERTIFICATE_ERROR(4008, "SSL证书错误"),
    AUTHENTICATION_REQUIRED(4009, "需要身份验证"),
    HANDSHAKE_FAILED(4010, "握手失败"),
    /**
     * This description is the same text as CODE_PROTOCOL_ERROR's, so only the code tells 1002 and
     * 4011 apart; MESSAGE_TOO_LARGE and CODE_MESSAGE_TOO_BIG share text the same way.
     */
    PROTOCOL_ERROR_EXT(4011, "协议错误"),
    UNSUPPORTED_EXTENSION(4012, "不支持的扩展"),
    SEND_QUEUE_FULL(4013, "发送队列已满"),
    MESSAGE_TOO_LARGE(4014, "消息过大"),
    INVALID_MESSAGE_TYPE(4015, "无效消息类型"),

    NO_HOST_AVAILABLE(4016, "没有可用主机"),
    HOST_RESOLUTION_FAILED(4017, "主机解析失败"),

    MOCK_HOST_ERROR(4018, "使用模拟主机错误"),

    CHANNEL_DELETED(4019, "通道已删除"),

    RESOURCE_EXHAUSTED(4020,"资源耗尽");


    private final int code;
    private final String description;

    AegonWebSocketErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Keep
    public static AegonWebSocketErrorCode fromCode(int code) {
        // Each code appears on exactly one constant, so at most one can match and declaration
        // order does not change the result.
        for (AegonWebSocketErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        // Numbers with no constant, such as 1004 or 4000, end here.
        return null;
    }

    public static String getErrorDescription(int code) {
        AegonWebSocketErrorCode errorCode = fromCode(code);
        // For 9999 this returns "未知错误码: 9999", which differs from UNKNOWN_ERROR's own description
        // for 4001.
        return errorCode != null ? errorCode.description : "未知错误码: " + code;
    }

    @Keep
    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints code and description but not the constant name, which comes from name().
        return "AegonWebSocketErrorCode{" +
                "code=" + code +
                ", description='" + description + '\'' +
                '}';
    }
}
