package com.kwai.theater.api.host.azeroth.model;

/**
 * A custom log event: a key and its value for one business.
 */
public class Auto_CustomEvent {
    public String biz;
    public String key;
    public String value;
    public Auto_CommonParams commonParams;

    public String biz() {
        return biz;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }

    public Auto_CommonParams commonParams() {
        return commonParams;
    }
}
