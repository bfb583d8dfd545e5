package com.kuaishou.live.longconnection.exception;

/** Heartbeats went unanswered past the retry limit. */
public class HeartBeatInterruptException extends ClientException {
    public HeartBeatInterruptException() {
        super("heartbeat interrupted");
    }
}
