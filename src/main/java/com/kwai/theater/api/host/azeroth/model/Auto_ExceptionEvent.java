package com.kwai.theater.api.host.azeroth.model;

/**
 * An exception log event.
 */
public class Auto_ExceptionEvent {
    public String type;
    public String message;
    public Auto_CommonParams commonParams;

    public String type() {
        return type;
    }

    public String message() {
        return message;
    }

    public Auto_CommonParams commonParams() {
        return commonParams;
    }
}
