package com.kwai.adclient.kscommerciallogger.model;

/** The business a commercial log line belongs to; its value is its name. */
public enum BusinessType {
    AD_FEED,
    OTHER;

    public final String value = name();
}
