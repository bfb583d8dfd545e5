package com.kuaishou.live.longconnection.exception;

/** A failure of the channel under the connection. */
public class ChannelException extends Exception {
    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
