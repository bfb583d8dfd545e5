package com.velrilio.sdk.release;

public final class OaidInfo {

    /**
     * Public and mutable; null until assigned.
     */
    public String oaid;
}
