package com.kwai.adclient.kscommerciallogger.model;

/** The sub-business a commercial log line belongs to; its value is its name. */
public enum SubBusinessType {
    OTHER;

    public final String value = name();
}
