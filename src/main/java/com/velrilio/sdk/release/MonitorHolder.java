/*
 * Holds one shared ActivityMonitor, created when the class initializes.
 */
package com.velrilio.sdk.release;

public abstract class MonitorHolder {

    public static final ActivityMonitor monitor = new ActivityMonitor();

}
