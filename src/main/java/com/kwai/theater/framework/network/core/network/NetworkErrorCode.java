package com.kwai.theater.framework.network.core.network;

/**
 * The error codes under the names that some callers use: each is one of ErrorCode's codes, and
 * carries its code and message under those callers' field names too (code, message, errorMsg).
 */
public class NetworkErrorCode extends ErrorCode {
    public static final NetworkErrorCode NETWORK_ERROR = of(ErrorCode.ERROR_NO_NETWORK);
    public static final NetworkErrorCode networkError = NETWORK_ERROR;
    public static final NetworkErrorCode NO_NETWORK = NETWORK_ERROR;
    public static final NetworkErrorCode DEFAULT = of(ErrorCode.ERROR_REQUEST_EXCEPTION);
    public static final NetworkErrorCode DATA_EMPTY = of(ErrorCode.ERROR_DATA_EMPTY);
    public static final NetworkErrorCode EMPTY_DATA = DATA_EMPTY;
    public static final NetworkErrorCode NO_DATA = DATA_EMPTY;
    public static final NetworkErrorCode EMPTY_RESPONSE = DATA_EMPTY;
    public static final NetworkErrorCode EMPTY_RESULT = DATA_EMPTY;
    public static final NetworkErrorCode ERROR_DATA_EMPTY = DATA_EMPTY;
    public static final NetworkErrorCode NO_MORE_DATA = of(ErrorCode.ERROR_NO_MORE_CONTENT);

    public final int code;
    public final String message;
    public final String errorMsg;

    public NetworkErrorCode(int errorCode, String msg) {
        super(errorCode, msg);
        this.code = errorCode;
        this.message = msg;
        this.errorMsg = msg;
    }

    private static NetworkErrorCode of(ErrorCode errorCode) {
        return new NetworkErrorCode(errorCode.errorCode, errorCode.msg);
    }
}
