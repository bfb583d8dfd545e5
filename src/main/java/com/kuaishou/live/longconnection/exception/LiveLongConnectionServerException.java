package com.kuaishou.live.longconnection.exception;

/** An error the server sent (SCError): its code, sub code, message and the wait before reconnecting. */
public class LiveLongConnectionServerException extends Exception {
    public final int errorCode;
    public final int subCode;
    public final String errorMessage;
    public final long mMinDelayMs;
    public final long mMaxDelayMs;

    public LiveLongConnectionServerException(int errorCode, int subCode, String errorMessage, long minDelayMs,
            long maxDelayMs) {
        super("server error " + errorCode + "/" + subCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.errorMessage = errorMessage;
        this.mMinDelayMs = minDelayMs;
        this.mMaxDelayMs = maxDelayMs;
    }
}
