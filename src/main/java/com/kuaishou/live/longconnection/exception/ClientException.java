package com.kuaishou.live.longconnection.exception;

/** A failure the client found itself (no heartbeat ack, no room-entry ack). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
