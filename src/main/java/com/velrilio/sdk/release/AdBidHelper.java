/*
 * Supplier whose get returns the public HashSet field as it is, null until assigned.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.common.function.Supplier;

import java.util.HashSet;

public final class AdBidHelper implements Supplier {
    public HashSet set;

    @Override
    public final Object get() {
        return this.set;
    }
}
