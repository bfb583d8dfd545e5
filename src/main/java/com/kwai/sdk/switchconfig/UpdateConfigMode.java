package com.kwai.sdk.switchconfig;

/**
 * How an update treats the switches it does not carry: ALL is the full set, so stored switches
 * missing from it are cleared.
 */
public enum UpdateConfigMode {
    ALL;

    public boolean isUpdateAll() {
        return this == ALL;
    }
}
