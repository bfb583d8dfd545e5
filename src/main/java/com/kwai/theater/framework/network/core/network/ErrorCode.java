package com.kwai.theater.framework.network.core.network;

/**
 * The error codes that Networking and its callers report, each with its message.
 */
public class ErrorCode {
    public static final ErrorCode ERROR_NO_NETWORK = new ErrorCode(-1, "网络错误");
    public static final ErrorCode ERROR_REQUEST_EXCEPTION = new ErrorCode(-2, "请求异常");
    public static final ErrorCode ERROR_DATA_EMPTY = new ErrorCode(-3, "数据为空");
    public static final ErrorCode ERROR_NO_MORE_CONTENT = new ErrorCode(-4, "没有更多内容");
    public static final ErrorCode ERROR_REQUEST_DATA_EMPTY = new ErrorCode(-5, "请求数据为空");
    public static final ErrorCode ERROR_REQUEST_PARAM = new ErrorCode(-6, "请求参数错误");
    public static final ErrorCode ERROR_DATA_PARSE = new ErrorCode(-7, "数据解析错误");

    public final int errorCode;
    public final String msg;

    public ErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
