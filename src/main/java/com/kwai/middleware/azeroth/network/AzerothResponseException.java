package com.kwai.middleware.azeroth.network;

/**
 * A response whose "result" is not success: the server's code and message, and the response
 * itself (its body read as the asked class, when it can be).
 */
public class AzerothResponseException extends Exception {
    private static final long serialVersionUID = 2946532367226475931L;

    public final int mErrorCode;
    public final String mErrorMessage;
    public final transient Response mResponse;

    public AzerothResponseException(int errorCode, String errorMessage, Object data) {
        super(errorCode + ": " + errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mResponse = new Response(data);
    }

    /** The failed response's body. */
    public static final class Response {
        private final Object mData;

        Response(Object data) {
            mData = data;
        }

        public Object data() {
            return mData;
        }
    }
}
