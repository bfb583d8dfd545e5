/*
 * Publishes one DeviceIdHolder, created with a null argument at class load, as a constant.
 */
package com.kuaishou.dfp.core;

public class BitcodeUpdater {


    private BitcodeUpdater() {
    }
    public static final DeviceIdHolder deviceIdHolder;
    static {
        deviceIdHolder = new DeviceIdHolder(null);
    }
}
