package com.kuaishou.live.longconnection.exception;

/** The server did not answer the room entry in time. */
public class EnterRoomTimeOutException extends ClientException {
    public EnterRoomTimeOutException() {
        super("enter room timed out");
    }
}
