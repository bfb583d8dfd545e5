package com.kwai.theater.api.host.longconnection;

/**
 * A failure that the live server answered (a start-play or long-connection error): its error code,
 * sub code and message, which the live exception handling reads to decide how to restart or end.
 */
public class ServerException extends Exception {
    public final int errorCode;
    public final int subCode;
    public final String errorMessage;

    public ServerException(int errorCode, int subCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.errorMessage = errorMessage;
    }
}
