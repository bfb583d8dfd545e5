package com.kwai.adclient.kscommerciallogger.model;

/** Kinds of performance log lines. */
public class APMType extends RType {
    public static final APMType EXECUTION_BIZ_TIME = new APMType("EXECUTION_BIZ_TIME");
    public static final APMType DURATION_PAGE_LOAD = new APMType("DURATION_PAGE_LOAD");

    protected APMType(String value) {
        super(value);
    }
}
