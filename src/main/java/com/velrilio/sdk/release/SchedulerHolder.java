/*
 * Holds the single shared Scheduler2; its init must run before use.
 */
package com.velrilio.sdk.release;

public abstract class SchedulerHolder {
    public static final Scheduler2 scheduler;

    static {
        scheduler = new Scheduler2();
    }
}
