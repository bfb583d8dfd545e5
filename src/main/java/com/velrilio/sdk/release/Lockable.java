/*
 * Declares getLock plus a shared LOCK constant, which is implicitly public static final.
 */
package com.velrilio.sdk.release;

public interface Lockable {
    Object LOCK = new Object();

    Object getLock();
}
