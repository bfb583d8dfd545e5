package com.kwai.sdk.switchconfig;

/**
 * The priority of a store of switches within a source. Each priority has its own store; a read
 * takes the value of the highest priority that holds the key, and in memory a value of an equal or
 * higher priority replaces the one there (SwitchConfigSource.updateConfigToMemory). LOW is the
 * server's switches; HIGH is a store above it.
 */
public enum ConfigPriority {
    LOW(0),
    HIGH(1);

    private final int mValue;

    ConfigPriority(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
