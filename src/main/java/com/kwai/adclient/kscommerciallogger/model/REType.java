package com.kwai.adclient.kscommerciallogger.model;

/** Kinds of error log lines. */
public class REType extends RType {
    public static final REType OTHER = new REType("OTHER");
    public static final REType RENDER_ERROR = new REType("RENDER_ERROR");

    protected REType(String value) {
        super(value);
    }
}
