package com.kwai.adclient.kscommerciallogger.model;

/**
 * The kind of a commercial log line, written into its "type" field. REType (errors) and APMType
 * (performance) are its two families.
 */
public class RType {
    public static final RType OTHER = new RType("OTHER");

    private final String mValue;

    protected RType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
