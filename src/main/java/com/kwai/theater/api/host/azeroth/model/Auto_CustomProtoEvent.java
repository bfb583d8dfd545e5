package com.kwai.theater.api.host.azeroth.model;

/**
 * A custom log event whose payload is an encoded message of the named type.
 */
public class Auto_CustomProtoEvent {
    public String type;
    public byte[] payload;
    public Auto_CommonParams commonParams;

    public String type() {
        return type;
    }

    public byte[] payload() {
        return payload;
    }

    public Auto_CommonParams commonParams() {
        return commonParams;
    }
}
